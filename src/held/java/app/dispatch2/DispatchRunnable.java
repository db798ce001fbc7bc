/*
 * Packs many unrelated deferred actions into one Runnable type. An integer kind picks the action,
 * and three untyped slots hold the receiver (target) and two arguments (first, second), which
 * run() casts to whatever types that kind expects. Nothing checks at construction that the slot
 * contents match the kind, so a mismatch shows up as a ClassCastException only when run() reaches
 * the cast. Kinds 0 through 28 have their own branches, and every other kind value falls to the
 * default branch, which treats the target as a SafeRunner and the first slot as a Runnable.
 */
package app.dispatch2;

import app.core.ResourceHolder;
import app.core.SurfaceRequest;

import media.PlayerHandle;
import media.ScreenCallback2;
import media.TrackFormat;

import player.ExoPlayerWrapper;
import player.PlayerSession;
import player.ImageRemoteSource;
import player.PlaybackDetail;

import threading.MainThreadChecker;

import collect.BodyClickLambda;
import collect.ScreenRecomposeLambda;
import collect.ActionList;

import checks.CameraLog;

import playback.AudioEventDispatcher;

import stream.StreamInfo;
import stream.ScreenEffectLambda;
import stream.ErrorInfo;

import encoder.CallbackTask;
import encoder.CodecCallback;
import encoder.CodecException;
import encoder.CodecState;
import encoder.CodecWrapper;
import encoder.DefaultScreenAction;
import encoder.ListenerMap;
import encoder.ObserverNotifyTask;
import encoder.SurfaceInput;

import http.ApiCallResult;
import http.Callback;
import http.RealCall;

import androidx.camera.core.impl.d0_2;
import androidx.camera.core.impl.j0_2;
import androidx.camera.core.impl.o_2;
import androidx.camera.core.impl.v0_2;
import androidx.camera.core.impl.w0_2;

import co.belrabex.hyperkyc.ui.custom.SimpleRvAdapter;
import co.belrabex.hyperkyc.ui.form.FormFragment;
import co.belrabex.hypersnapsdk.activities.HVDocsActivity;
import co.belrabex.hypersnapsdk.activities.HVQRScannerActivityInternal;
import co.belrabex.hypersnapsdk.helpers.ImageComparisonHelper;
import co.belrabex.hypersnapsdk.objects.HVError;
import co.belrabex.hypersnapsdk.objects.HVResponse;

import com.appsflyer.internal.AFb1vSDK;
import com.appsflyer.internal.AFd1iSDK;
import com.appsflyer.internal.AFi1aSDK;
import com.appsflyer.internal.AFi1lSDK;

import io.sentry.K0_2;
import io.sentry.android.core.SentryAndroidOptions;

import text.TypefaceWrapper;

import runner.SafeRunner;

import app.remote.calls.ActionRepository;
import common.CallHolder;
import app.remote.calls.FactoryBlock;

import session.SessionBuilder;

import encoding.EncoderCore;
import encoding.EncoderTask;
import encoding.EventContext;

import event.ListenerSlot;

import platform.PlatformInfo;

import results.PendingResult;
import results.ResultCallback;

import audio.AudioDispatcher;
import audio.AudioSource;

import transfer.TransferRecord;

import compat.CodecFlushWorkaround;
import compat.Workarounds;

import view.SurfaceState;
import view.SurfaceViewImplementation;

import async.ResultHolder;

import util.Logger2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONObject;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Pair;
import android.util.Size;

public final class DispatchRunnable implements Runnable {

    /**
     * Selects the branch in run(): 0 to 28 have their own cases, and any other value, including a
     * negative one, runs the default branch.
     */
    public final int kind;
    /**
     * Receiver for most kinds; its expected type depends on kind, for example a SurfaceRenderer
     * for kind 0 or a CallHolder for kinds 16 and 17.
     */
    public final Object target;
    /**
     * First argument; in kinds 0, 12, 27 and the default branch it holds a Runnable, and in kind
     * 12 it may be null.
     */
    public final Object first;
    /**
     * Second argument; in kind 0 it is the Runnable run when the renderer is not released, and in
     * the default branch it is a nullable name used only for the failure log.
     */
    public final Object second;

    /**
     * Always builds kind 11, whose run wraps the message and cause in a CodecException and passes
     * it to the callback's onError.
     */
    public DispatchRunnable(final CodecCallback callback, final int variant, final String message, final Throwable cause) {
        this.kind = 11;
        this.target = callback;
        this.first = message;
        this.second = cause;
    }

    /**
     * Stores the slots as given with no checks, so the caller must supply values whose types match
     * what the chosen kind casts them to.
     */
    public DispatchRunnable(final Object target, final Object first, final Object second, final int kind) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    // The Runnable argument goes into the first slot, the other argument into the second.
    public DispatchRunnable(final Object target, final Object second, final Runnable first, final int kind) {
        this.kind = kind;
        this.target = target;
        this.second = second;
        this.first = first;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                final SurfaceRenderer surfaceRenderer = (SurfaceRenderer) this.target;
                // Exactly one of the two Runnables runs, chosen by the renderer's released flag at
                // the moment this executes.
                if (surfaceRenderer.released) {
                    ((Runnable) this.first).run();
                    return;
                }
                ((Runnable) this.second).run();
                return;
            }
            // Hands the RenderTarget and the map entry to the holder unchanged.
            case 1:
                ((ResourceHolder) this.target).handleEntry((RenderTarget) this.first, (Map.Entry) this.second);
                return;
            case 2: {
                final PlayerSession playerSession = (PlayerSession) this.target;
                final EncoderCore core = playerSession.core;
                final PlayerHandle player = core.player;
                // The getClass calls act as null checks: a null player or builder throws before
                // anything changes, while a null second slot throws only after items has been
                // replaced.
                player.getClass();
                final SessionBuilder builder = core.sessionBuilder;
                builder.getClass();
                final ActionList actions = ((BodyClickLambda) this.first).build();
                // items is replaced on each run by a copy of the freshly built list.
                builder.items = ScreenRecomposeLambda.copyOf(actions);
                // With an empty list, firstInfo and lastInfo keep their earlier values and the
                // second slot is not read.
                if (!actions.isEmpty()) {
                    builder.firstInfo = (StreamInfo) actions.get(0);
                    final StreamInfo streamInfo = (StreamInfo) this.second;
                    streamInfo.getClass();
                    builder.lastInfo = streamInfo;
                }
                // currentInfo is resolved only while it is null; later runs keep it and only push
                // a fresh player snapshot.
                if (builder.currentInfo == null) {
                    builder.currentInfo = SessionBuilder.resolveCurrent(player, (ScreenRecomposeLambda) builder.items, (StreamInfo) builder.firstInfo, (ScreenCallback2) builder.callback);
                }
                builder.update(((ExoPlayerWrapper) player).snapshot());
                return;
            }
            case 3: {
                // Kinds 3 and 4 reach the EncoderCore through the FactoryBlock's ListenerSlot and
                // unpack the Pair as an index and a StreamInfo; they differ only in reporting
                // stream info versus an error.
                final EncoderCore core = (EncoderCore) ((ListenerSlot) ((FactoryBlock) this.target).source).value;
                final Pair pair = (Pair) this.first;
                core.reportStreamInfo((Integer) pair.first, (StreamInfo) pair.second, (ErrorInfo) this.second);
                return;
            }
            case 4: {
                final EncoderCore core = (EncoderCore) ((ListenerSlot) ((FactoryBlock) this.target).source).value;
                final Pair pair = (Pair) this.first;
                core.reportError((Integer) pair.first, (StreamInfo) pair.second, (Exception) this.second);
                return;
            }
            case 5: {
                // Kinds 5 and 15 take the same path to the player's EncoderCore and differ only in
                // the event code (1009 here, 1017 there) and the last EncoderTask argument (4
                // here, 2 there).
                final AudioEventDispatcher audioEventDispatcher = (AudioEventDispatcher) this.target;
                audioEventDispatcher.getClass();
                final int apiLevel = PlatformInfo.apiLevel;
                final ImageRemoteSource source = audioEventDispatcher.source;
                final ExoPlayerWrapper player = source.player;
                final EncoderCore core = player.core;
                final EventContext context = core.currentContext();
                core.dispatch(context, 1009, new EncoderTask(context, (TrackFormat) this.first, (PlaybackDetail) this.second, 4));
                return;
            }
            case 6: {
                // The index and info come from the PendingResult itself; only the exception
                // travels in the second slot.
                final PendingResult pendingResult = (PendingResult) this.target;
                ((ResultCallback) this.first).reportError(pendingResult.index, pendingResult.info, (Exception) this.second);
                return;
            }
            case 7: {
                // The main-thread check runs before the flag is set or any callback is removed.
                CameraLog.checkState("Surface update cancellation should only occur on main thread.", MainThreadChecker.isMainThread());
                ((AtomicBoolean) this.target).set(true);
                final v0_2 builder = (w0_2) this.first;
                final ArrayList callbacks = builder.b.h;
                final o_2 callback = (o_2) this.second;
                // The same callback object is removed from both builder.b.h and builder.f.
                callbacks.remove(callback);
                builder.f.remove(callback);
                return;
            }
            case 8: {
                final AudioSource audioSource = (AudioSource) this.target;
                // Only a CONFIGURED source accepts the executor and callback. STARTED or RELEASED
                // throws AssertionError, and any other state ignores the request without storing
                // anything.
                switch (audioSource.state) {
                    case CONFIGURED:
                        audioSource.callbackExecutor = (Executor) this.first;
                        audioSource.callback = (ActionRepository) this.second;
                        return;
                    case STARTED:
                    case RELEASED:
                        throw new AssertionError("The audio recording callback must be registered before the audio source is started.");
                    default:
                        return;
                }
            }
            // Registers the observer together with the executor it is to be notified on.
            case 9:
                ((AudioDispatcher) this.target).observable.addObserver((TypefaceWrapper) this.first, (Executor) this.second);
                return;
            case 10: {
                // Mirrors kind 6, except that the index and info come from the TransferRecord and
                // the receiver is the ScreenEffectLambda in the first slot.
                final TransferRecord transferRecord = (TransferRecord) this.target;
                ((ScreenEffectLambda) this.first).reportStreamInfo(transferRecord.index, (StreamInfo) transferRecord.info, (ErrorInfo) this.second);
                return;
            }
            case 11:
                ((CodecCallback) this.target).onError(new CodecException((String) this.first, (Throwable) this.second));
                return;
            // Finishes a codec stop. Unless the codec is in ERROR, it stops the MediaCodec, or,
            // for a SurfaceInput with no forceStop and no CodecFlushWorkaround, flushes it and
            // marks it flushed. Example: PENDING_START_PAUSED with a SurfaceInput and no
            // workaround flushes, skips resetCodec, moves to CONFIGURED, starts and then pauses.
            case 12: {
                final DefaultScreenAction defaultScreenAction = (DefaultScreenAction) this.target;
                if (defaultScreenAction.state != CodecState.ERROR) {
                    if (!((List) this.second).isEmpty()) {
                        Logger2.debug(defaultScreenAction.tag, "encoded data and input buffers are returned");
                    }
                    if (!(defaultScreenAction.input instanceof SurfaceInput) || defaultScreenAction.forceStop || Workarounds.instance.find(CodecFlushWorkaround.class) != null) {
                        defaultScreenAction.mediaCodec.stop();
                    } else {
                        defaultScreenAction.mediaCodec.flush();
                        defaultScreenAction.flushed = true;
                    }
                }
                // The first slot may be null; when present, it runs after the stop or flush and
                // before the state is read.
                final Runnable runnable = (Runnable) this.first;
                if (runnable != null) {
                    runnable.run();
                }
                // state is read after that callback and before setState, so a pending start or
                // release set earlier is still seen here.
                final CodecState state = defaultScreenAction.state;
                if (state == CodecState.PENDING_RELEASE) {
                    defaultScreenAction.release();
                    return;
                }
                // Only a codec that was not flushed goes through resetCodec before the state
                // becomes CONFIGURED.
                if (!defaultScreenAction.flushed) {
                    defaultScreenAction.resetCodec();
                }
                defaultScreenAction.setState(CodecState.CONFIGURED);
                if (state == CodecState.PENDING_START || state == CodecState.PENDING_START_PAUSED) {
                    defaultScreenAction.start();
                    if (state == CodecState.PENDING_START_PAUSED) {
                        defaultScreenAction.pause();
                    }
                    return;
                }
                return;
            }
            case 13: {
                // Both values are null-checked before put, so a null observer or executor throws
                // NullPointerException and nothing is stored.
                final ListenerMap listenerMap = (ListenerMap) this.target;
                final j0_2 observer = (j0_2) this.first;
                final Executor executor = (Executor) this.second;
                listenerMap.observers.put(Objects.requireNonNull(observer), Objects.requireNonNull(executor));
                // The new observer is sent the current state at once on its own executor instead
                // of waiting for the next change.
                executor.execute(new ObserverNotifyTask(0, observer, listenerMap.currentState));
                return;
            }
            case 14: {
                final Executor executor = (Executor) this.first;
                final CodecCallback codecCallback = (CodecCallback) this.second;
                final DefaultScreenAction encoder = ((CodecWrapper) this.target).encoder;
                // An encoder in ERROR gets no callback at all.
                if (encoder.state == CodecState.ERROR) {
                    return;
                }
                try {
                    Objects.requireNonNull(codecCallback);
                    executor.execute(new CallbackTask(codecCallback, 1));
                    return;
                }
                catch (RejectedExecutionException e) {
                    // A rejecting executor only produces a warning; the exception is not rethrown.
                    Logger2.warn(encoder.tag, "Unable to post to the supplied executor.", e);
                    return;
                }
            }
            case 15: {
                final AudioEventDispatcher audioEventDispatcher = (AudioEventDispatcher) this.target;
                audioEventDispatcher.getClass();
                final int apiLevel = PlatformInfo.apiLevel;
                final ImageRemoteSource source = audioEventDispatcher.source;
                final ExoPlayerWrapper player = source.player;
                final EncoderCore core = player.core;
                final EventContext context = core.currentContext();
                core.dispatch(context, 1017, new EncoderTask(context, (TrackFormat) this.first, (PlaybackDetail) this.second, 2));
                return;
            }
            case 16: {
                final RealCall realCall = (RealCall) ((CallHolder) this.target).call;
                // Cancellation is checked when this runs. A call canceled after its result arrived
                // still reports onFailure with IOException("Canceled"), and the result in the
                // second slot is dropped.
                final boolean canceled = realCall.cancelSignal.isCanceled();
                final Callback responseCallback = (Callback) this.first;
                if (canceled) {
                    responseCallback.onFailure(realCall, new IOException("Canceled"));
                } else {
                    responseCallback.onResponse(realCall, (ApiCallResult) this.second);
                }
                return;
            }
            case 17: {
                // Passes the stored Throwable straight to onFailure for the call.
                final RealCall realCall = (RealCall) ((CallHolder) this.target).call;
                ((Callback) this.first).onFailure(realCall, (Throwable) this.second);
                return;
            }
            case 18: {
                final SurfaceState surfaceState = ((SurfaceViewImplementation) this.target).surfaceState;
                surfaceState.clearPreviousRequest();
                final boolean skip = surfaceState.skipNextRequest;
                final SurfaceRequest surfaceRequest = (SurfaceRequest) this.first;
                // skipNextRequest is consumed once: the flag is reset, the request is told that no
                // surface will come, and its cancel completer is set to null.
                if (skip) {
                    surfaceState.skipNextRequest = false;
                    surfaceRequest.willNotProvideSurface();
                    surfaceRequest.cancelCompleter.set(null);
                    return;
                }
                surfaceState.request = surfaceRequest;
                surfaceState.releaseListener = (SurfaceNotInUseListener) this.second;
                final Size size = surfaceRequest.resolution;
                surfaceState.targetSize = size;
                surfaceState.surfaceReady = false;
                if (surfaceState.tryProvideSurface()) {
                    return;
                }
                Logger2.debug("SurfaceViewImpl", "Wait for new Surface creation.");
                // When no surface can be provided yet, the SurfaceView holder is fixed to the
                // requested resolution, for example 1920x1080, and the request waits for a new
                // surface.
                surfaceState.parent.surfaceView.getHolder().setFixedSize(size.getWidth(), size.getHeight());
                return;
            }
            case 19: {
                final androidx.lifecycle.J_2 liveData = (androidx.lifecycle.L_2) ((io.sentry.internal.debugmeta.c_2) this.target).b;
                final d0_2 previous = (d0_2) this.first;
                // A null first slot skips the call to i; f is always called with the second slot.
                if (previous != null) {
                    liveData.i(previous);
                }
                liveData.f((d0_2) this.second);
                return;
            }
            // Kinds 20 to 27 pass the target and both slots to a static method on the target's own
            // class.
            case 20:
                SimpleRvAdapter.a((SimpleRvAdapter) this.target, (Function1) this.first, (List) this.second);
                return;
            case 21:
                FormFragment.DynamicListV2.a((FormFragment.DynamicListV2) this.target, (FormFragment) this.first, (JSONArray) this.second);
                return;
            case 22:
                HVDocsActivity.s((HVDocsActivity) this.target, (HVError) this.first, (HVResponse) this.second);
                return;
            case 23:
                HVQRScannerActivityInternal.i((HVQRScannerActivityInternal) this.target, (HVError) this.first, (JSONObject) this.second);
                return;
            case 24:
                ImageComparisonHelper.a((ImageComparisonHelper) this.target, (Bitmap) this.first, (Bitmap) this.second);
                return;
            case 25:
                AFb1vSDK.a((AFb1vSDK) this.target, (Context) this.first, (Intent) this.second);
                return;
            case 26:
                AFd1iSDK.a((AFd1iSDK) this.target, (Throwable) this.first, (String) this.second);
                return;
            case 27:
                // Here the second slot is passed before the first, because the Runnable-taking
                // constructor stores the Runnable in first.
                AFi1aSDK.d((AFi1aSDK) this.target, (AFi1lSDK) this.second, (Runnable) this.first);
                return;
            case 28: {
                final Intent intent = (Intent) this.first;
                final ResultHolder resultHolder = (ResultHolder) this.second;
                final com.google.firebase.messaging.g_2 service = (com.google.firebase.messaging.g_2) this.target;
                service.getClass();
                // The finally block sets a null result on the holder even when handleIntent
                // throws, and the exception still propagates.
                try {
                    service.handleIntent(intent);
                }
                finally {
                    resultHolder.setResult(null);
                }
                return;
            }
            // Runs the Runnable in the first slot and catches every Throwable, Errors included.
            // The failure is passed to the logger's i method at WARNING only when the second slot
            // holds a name; otherwise it is dropped silently.
            default: {
                final Runnable runnable = (Runnable) this.first;
                final SafeRunner safeRunner = (SafeRunner) this.target;
                safeRunner.getClass();
                try {
                    runnable.run();
                }
                catch (Throwable e) {
                    final String name = (String) this.second;
                    if (name != null) {
                        ((SentryAndroidOptions) safeRunner.options).getLogger().i(K0_2.WARNING, "Failed to execute ".concat(name));
                    }
                }
                return;
            }
        }
    }
}
