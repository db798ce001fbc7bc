/*
 * Adapts one untyped delegate object to many unrelated callback interfaces. Each constructor picks
 * what to store, and each method casts delegate to the one type it needs, so an instance only
 * serves the calls that match what it was built with; other calls throw ClassCastException. The
 * groups are cipher provider fallback, camera preview surface binding, swipe dismissal,
 * value-store collect and update, image state, track labels built from Resources, menu panels,
 * timers, future completion from network callbacks and float animation. The label methods chain:
 * buildTrackLabel calls buildAccessibilityLabel and buildLanguageLabel, and all three merge pieces
 * through joinNonEmpty.
 */
package library.versions;

import app.actions.ViewAction;
import app.animation.AnimationBlock;
import app.animation.AnimationResult;
import app.animation.AnimationStep;
import app.animation.Animations;
import app.animation.FloatAnimator;
import app.animation.core.AnimationSpec;
import app.animation.core.AnimationStates;
import app.animation.target.AnimationTarget;
import app.cameraview.AlternateSurfaceImplementation;
import app.cameraview.AudioUploadViewModel;
import app.cameraview.CameraPreviewView;
import app.cameraview.CheckListChangeLambda;
import app.cameraview.ImplementationMode;
import app.cameraview.PreviewTransform;
import app.cameraview.StreamStateObserver;
import app.cameraview.TransferStateMapping;
import app.checks.Preconditions;
import app.compat.BottomSheetDismissLambda;
import app.compat.ContextDirs;
import app.core.PreviewSurfaceProvider;
import app.core.PreviewSurfaceRequest;
import app.core.Utils2;
import app.coroutines.Resumable;
import app.coroutines.ResumableStep;
import app.coroutines.SuspendingStore;
import app.crypto.ProviderEngine;
import app.crypto.ProviderPolicy;
import app.datastore.ValueStore;
import app.delegate.ActivityDelegate;
import app.delegate.PanelState;
import app.dispatch2.SurfaceRequestCallback;
import app.errors.JsonDataException;
import app.flow.BodyClickLambda;
import app.flow.CollectorAdapter;
import app.flow.UpdateAdapter;
import app.flow.ValueCollector;
import app.graphics.ImagePainter;
import app.imageloading.ImageHolder;
import app.imageloading.ImageState;
import app.images.ImageTarget;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.logging.Logger;
import app.measurement.AppLogger;
import app.measurement.AppMeasurementContext;
import app.media.MimeTypeHelper;
import app.media.TrackFormat;
import app.menu.MenuCallback;
import app.menu.MenuModel;
import app.navigation.NavigationCallback;
import app.network.ApiCall;
import app.network.ApiCallResult;
import app.network.BottomSheetShowLambda;
import app.platform.IntLogger;
import app.source.ValueSource;
import app.state.StateContainer;
import app.tasks.DispatchTask;
import app.timers.EmptyTimers;
import app.timers.TimerEvent;
import app.timers.TimerHandle;
import app.timers.TimerLoop;
import app.timers.TimerQueue;
import app.ui.screens.ThreadChecks;
import app.viewcompat.UrlClickLambda;
import app.viewcompat.ViewCompatCache;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;

import androidx.camera.core.impl.E_2;
import androidx.camera.core.impl.F_2;

import com.google.android.material.behavior.SwipeDismissBehavior;

import io.sentry.A0_2;
import io.sentry.DataCategory;
import io.sentry.f0_2;
import io.sentry.z0_2;
import io.sentry.clientreport.ClientReportKey;
import io.sentry.clientreport.DiscardReason;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.WeakHashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

public final class Wrapper implements ValueSource, NavigationCallback, BottomSheetShowLambda, PreviewSurfaceProvider, ProviderPolicy, ImageTarget, MenuCallback, ViewAction, A0_2, FloatAnimator, SuspendingStore
{
    public static volatile Wrapper instance;
    /**
     * The backing object; the constructor used fixes its real type, and every method assumes that
     * type through a cast. The no-argument constructor leaves it null.
     */
    public Object delegate;

    public Wrapper(Object delegate)
    {
        this.delegate = delegate;
    }

    /**
     * With flags 17 the delegate becomes a named SharedPreferences file; any other value stores
     * the application context after null checks.
     */
    public Wrapper(Context context, int flags)
    {
        switch(flags)
        {
            case 17: // '\021'
            {
                SharedPreferences sharedPreferences = context.getSharedPreferences("com.google.android.gms.appid",0);
                this.delegate = sharedPreferences;
                // Files in the no-backup directory are excluded from backup, so the marker being
                // absent means either a first run or state carried over by a restore. Creating the
                // marker once makes later runs skip this whole block.
                File file = ContextDirs.getNoBackupFilesDir(context);
                file = new File(file,"com.google.android.gms.appid-no-backup");
                if (!file.exists())
                {
                    try {
                        if (file.createNewFile())
                        {
                            boolean hasEntries;
                            // The check and the clear each hold this object's monitor. Entries
                            // that already exist when the marker is newly created are treated as
                            // restored and wiped with a synchronous commit.
                            synchronized (this)
                            {
                                hasEntries = sharedPreferences.getAll().isEmpty() ^ true;
                            }
                            if (hasEntries)
                            {
                                Log.i("FirebaseMessaging", "App restored, clearing state");
                                synchronized (this) {
                                    sharedPreferences.edit().clear().commit();
                                }
                            }
                        }
                    } catch (IOException e) {
                        // A failure to create the marker is only logged at debug level. The
                        // preferences are kept as they are, and construction still completes.
                        if (Log.isLoggable("FirebaseMessaging", 3)) {
                            Log.d("FirebaseMessaging", "Error creating file in no backup dir: " + e.getMessage());
                        }
                    }
                }
                return ;
            }
            default:
            {
                Preconditions.checkNotNull(context);
                // The delegate is the application-wide context rather than the one passed in, and
                // both are checked for null first.
                Context applicationContext = context.getApplicationContext();
                Preconditions.checkNotNull(applicationContext);
                this.delegate = applicationContext;
                return;
            }
        }
    }

    public Wrapper(String tag)
    {
        // The delegate becomes a string built from the process UID and PID labels, ending with
        // tag; logInfo later passes it as the message prefix.
        this.delegate = F_2.l("UID: [", android.os.Process.myUid(), "]  PID: [", android.os.Process.myPid(), "] ").concat(tag);
    }

    // The kind selects which backing object this wrapper holds.
    public Wrapper(int kind)
    {
        switch(kind)
        {
            case 1:
                this.delegate = new ArrayList<>();
                return;
            case 8:
                this.delegate = new StateContainer();
                return;
            case 9:
                this.delegate = new CopyOnWriteArrayList<>();
                return;
            case 23:
                if (!io.sentry.util.c_2.a && io.sentry.util.c_2.b)
                {
                    this.delegate = new f0_2(7);
                } else
                {
                    this.delegate = new f0_2(8);
                }
                return;
            case 24:
            {
                // Kind 24 pre-creates one zero counter for every pairing of discard reason and
                // data category, so a lookup by key finds an existing AtomicLong. For example, 3
                // reasons and 4 categories give 12 counters. The unmodifiable wrapper fixes the
                // key set, while each counter can still be changed.
                ConcurrentHashMap map = new ConcurrentHashMap<>();
                for (DiscardReason reason : DiscardReason.values())
                {
                    for (DataCategory category : DataCategory.values())
                    {
                        map.put(new ClientReportKey(reason.getReason(), category.getCategory()), new AtomicLong(0L));
                    }
                }
                this.delegate = Collections.unmodifiableMap(map);
                return;
            }
            case 29:
                this.delegate = new AtomicBoolean(false);
                return;
            // Any kind not listed falls back to an empty HashSet, which is the type
            // LibraryVersionList casts the delegate to.
            default:
                this.delegate = new HashSet<>();
                return;
        }
    }

    public Wrapper(Resources resources)
    {
        this.delegate = resources;
    }

    public Wrapper()
    {

    }

    /**
     * The message is formatted only when arguments are present, so a message with a stray percent
     * sign and no arguments passes through unchanged. Locale.US keeps number formatting
     * independent of the device locale. If the pattern or the arguments don't match, the error is
     * logged and the raw arguments are appended in brackets instead; for example, "%d items" with
     * "x" becomes "%d items [x]".
     */
    public static String formatMessage(String url, String str, Object... args)
    {
        if ( args.length > 0)
        {
            try {
                str = String.format(Locale.US, str, args);
            } catch (IllegalFormatException e)
            {
                Log.e("PlayCore", "Unable to format " + str, (Throwable) e);
                str += " [" + TextUtils.join(", ", args) + "]";
            }
        }
        return Utils2.joinThree(url, " : ", str);
    }

    /**
     * Tries three named security providers in a fixed preference order, skipping any that aren't
     * installed, and returns the first object the ProviderEngine delegate creates for algorithm s.
     * The first exception seen is kept as the cause, and the cause is null when no provider is
     * installed. For example, if only the second and third providers exist and the second fails,
     * the third's result is returned.
     */
    @Override
    public final Object createCipher(String s)  throws GeneralSecurityException
    {
        String[] providerNames = new String[]{"GmsCore_OpenSSL", "AndroidOpenSSL", "Conscrypt"};
        ArrayList<Provider> providers = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Provider provider = Security.getProvider(providerNames[i]);
            if (provider != null) {
                providers.add(provider);
            }
        }
        Exception lastException = null;
        for (Provider p : providers) {
            try {
                return ((ProviderEngine)this.delegate).getInstance(s, p);
            } catch (Exception e) {
                if (lastException == null) {
                    lastException = e;
                }
            }
        }
        throw new GeneralSecurityException("No good Provider found.", lastException);
    }

    @Override
    public final Object getResult()
    {
        return ((ValueStore)this.delegate).read();
    }

    @Override
    public final void bindSurfaceProvider(PreviewSurfaceRequest surfaceRequest)
    {
        boolean mainThread = ThreadChecks.isMainThread();
        CameraPreviewView v = (CameraPreviewView)this.delegate;
        // Must run on the main thread. A call from any other thread is re-posted to the view's
        // main executor as a DispatchTask and returns at once.
        if(!mainThread)
        {
            BottomSheetDismissLambda.getMainExecutor(v.getContext()).execute(new DispatchTask(11, this, surfaceRequest));
            return;
        }
        Logger.debug("PreviewView", "Surface requested by Preview.");
        E_2 e = surfaceRequest.camera;
        v.cameraInfo = e.m();

        SurfaceRequestCallback requestCallback = new SurfaceRequestCallback(this,e,surfaceRequest,4);
        surfaceRequest.addListener(BottomSheetDismissLambda.getMainExecutor(v.getContext()),requestCallback);

        CheckListChangeLambda implementation = v.implementation;
        ImplementationMode h2 = v.implementationMode;
        // The current implementation is kept only when it is a TransferStateMapping and the
        // request does not need the alternate surface. Otherwise a new one is built with the
        // view's preview transform; an alternate one starts unreleased with an empty
        // pending-surface reference.
        if(
                !(implementation instanceof TransferStateMapping)
                        || CameraPreviewView.needsAlternateSurface(surfaceRequest,h2)
        )
        {
            boolean flag = CameraPreviewView.needsAlternateSurface(surfaceRequest,v.implementationMode);
            PreviewTransform previewTransform = v.previewTransform;
            CheckListChangeLambda newImplementation;
            if(flag)
            {
                AlternateSurfaceImplementation alternateImplementation = new AlternateSurfaceImplementation(v,previewTransform);
                newImplementation = alternateImplementation;
                alternateImplementation.released = false;
                alternateImplementation.pendingSurface = new AtomicReference<>();
            } else
            {
                newImplementation = new TransferStateMapping(v,previewTransform);
            }
            v.implementation = newImplementation;
        }

        // A fresh observer replaces the view's active one and is attached to the camera's state
        // source on the main executor. This happens before the implementation is handed the
        // request, together with a callback that carries this observer.
        StreamStateObserver observer = new StreamStateObserver(e.m(),v.streamState,v.implementation);
        v.activeObserver.set(observer);
        e.e().f(BottomSheetDismissLambda.getMainExecutor(v.getContext()),observer);
        SurfaceRequestCallback observerCallback = new SurfaceRequestCallback(this,observer,e,5);
        v.implementation.onSurfaceRequested(surfaceRequest,observerCallback);
        AudioUploadViewModel placeholder = v.overlayView;
        int index = v.indexOfChild(placeholder);
        // The overlay is added only when it is not already a child, because adding a view that
        // already has a parent throws IllegalStateException.
        if(index == -1
        )
        {
            v.addView(placeholder);
        }
    }

    @Override
    public boolean dismissView(View view) {
        SwipeDismissBehavior sb =((SwipeDismissBehavior) this.delegate);
        // Returns false with no change when sb.r rejects the view.
        boolean h = sb.r(view);
        if (h) {
            View z = view;
            WeakHashMap viewCache = ViewCompatCache.viewCache;
            boolean flag = UrlClickLambda.getLayoutDirection(z)==1;
            boolean flag2;
            // Layout direction 1 is right-to-left. The offset is negated when sb.c is 0 in a
            // right-to-left layout or 1 in a left-to-right one. For example, a width of 300 moves
            // the view by -300 in those cases and by +300 otherwise, which takes it fully out of
            // its own bounds before it is made transparent.
            if((sb.c==0&&flag)||(sb.c==1&&!flag)){

                flag2 = true;

            }else
            {
                flag2 = false;

            }
            int width = z.getWidth();
            if (flag2) {
                width = -width;
            }
            z.offsetLeftAndRight(width);
            z.setAlpha(0.0f);
            // The owner is told, so it can remove or finish the dismissed view.
            if (sb.b != null) {
                sb.b.onDismiss(z);
            }
            return true;

        }
        return false;
    }

    @Override
    public Object collectValue(ValueCollector collector, Resumable resumable)
    {
        // Returns whatever the store's collect returns, including a suspension marker, without
        // inspecting it.
        CollectorAdapter adapter = new CollectorAdapter(collector,1);
        return ((ValueStore)this.delegate).collect(adapter);
    }

    @Override
    public Object emitValue(Object obj, BodyClickLambda body, ResumableStep step)
    {
        UpdateAdapter adapter = new UpdateAdapter(body,1);
        Object result = ((ValueStore)this.delegate).update(obj,adapter);
        // The suspension marker passes through unchanged so that the caller suspends. Any other
        // result is collapsed to Unit, so the store's own return value is never exposed.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        } else {
            return Unit.INSTANCE;
        }
    }

    @Override
    public final z0_2 f()
    {
        return ((A0_2)this.delegate).f();
    }

    @Override
    public final void setIcon(Drawable bmp)
    {
        ImageHolder holder = (ImageHolder)this.delegate;
        ImagePainter bitmapimage = null;
        // A null drawable still produces a new ImageState holding a null painter, so the holder's
        // state is replaced on every call.
        if(bmp != null)
        {
            bitmapimage = holder.toPainter(bmp);
        }
        ImageState state = new ImageState(bitmapimage);
        holder.setState(state);
    }

    public final String buildLanguageLabel(TrackFormat track)
    {
        String r = track.language;
        boolean empty = TextUtils.isEmpty(r);
        String l = "";
        String displayName;
        // A missing tag, an empty tag or "und", the ISO 639 code for an undetermined language,
        // yields an empty display name. From API 21 the tag is parsed as a BCP 47 language tag;
        // older releases treat it as a bare language code.
        if(!empty && !"und".equals(r))
        {
            int sdkInt = IntLogger.sdkInt;
            Locale locale = sdkInt >= 21 ? Locale.forLanguageTag(r) : new Locale(r);
            Locale displayLocale;
            // From API 24 the display-category default locale is used, because that category only
            // exists from that release.
            if(sdkInt >= 24)
            {
                displayLocale = Locale.getDefault(Locale.Category.DISPLAY);
            } else
            {
                displayLocale = Locale.getDefault();
            }
            displayName = locale.getDisplayName(displayLocale);
            if(!TextUtils.isEmpty(displayName))
            {
                try
                {
                    // Only the first code point is upper-cased, in the display locale, so a
                    // surrogate pair is never split. For example, "fr" shown in a French display
                    // locale turns "français" into "Français".
                    int i3 = displayName.offsetByCodePoints(0, 1);
                    displayName = displayName.substring(0, i3).toUpperCase(displayLocale) + displayName.substring(i3);
                }
                catch(IndexOutOfBoundsException ignored) { }
            } else
            {
                displayName = "";
            }
        } else
        {
            displayName = "";
        }
        // The language name is merged with the role descriptors. Only when both are empty is the
        // track's own label used, and failing that the result is an empty string.
        String s = joinNonEmpty(displayName, buildAccessibilityLabel(track));
        if(TextUtils.isEmpty(s))
        {
            String label = track.label;
            if(!TextUtils.isEmpty(label))
                s = label;
            else
                s = l;
        }
        return s;
    }

    /**
     * Each set role bit adds a string resource from the Resources delegate, merged in bit order 2,
     * 4, 8, then 0x40 or 0x400. For example, roleFlags 6 yields the first two strings combined
     * through joinNonEmpty.
     */
    public final String buildAccessibilityLabel(TrackFormat track)
    {
        boolean flag;
        boolean flag1;
        String s = "";
        boolean flag2 = true;
        Object obj = delegate;
        if((track.roleFlags & 2) != 0)
            flag = true;
        else
            flag = false;
        if(flag)
            s = ((Resources)obj).getString(2131820689);
        if((track.roleFlags & 4) != 0)
            flag1 = true;
        else
            flag1 = false;
        if(flag1)
            s = joinNonEmpty(new String[] {
                s, ((Resources)obj).getString(2131820692)
            });
        if((track.roleFlags & 8) != 0)
            flag1 = true;
        else
            flag1 = false;
        if(flag1)
            s = joinNonEmpty(new String[] {
                s, ((Resources)obj).getString(2131820691)
            });
        // The mask 0x440 tests two bits at once, so 0x40, 0x400 or both add the same string only
        // once.
        if((0x440 & track.roleFlags) == 0)
            flag2 = false;
        if(flag2)
            s = joinNonEmpty(new String[] {
                s, ((Resources)obj).getString(2131820690)
            });
        return s;
    }

    @Override
    public final void updatePanel(MenuModel menu, boolean b) {
        // A submenu is replaced by its root menu before the search, so the search always compares
        // against the root.
        MenuModel rootMenu = menu.getRootMenu();
        boolean isSubMenu = rootMenu != menu;
        if (isSubMenu) {
            menu = rootMenu;
        }

        ActivityDelegate activityDelegate = (ActivityDelegate)this.delegate;
        PanelState[] panels = activityDelegate.panels;

        int length;
        // A null panel array is treated as empty, so nothing is closed.
        if (panels != null) {
            length = panels.length;
        } else {
            length = 0;
        }

        PanelState panel;
        int i = 0;
        while(true) {
            if (i >= length) {
                panel = null;
                break;
            }

            panel = panels[i];
            if (panel != null && panel.menu == menu) {
                break;
            }

            ++i;
        }

        // For a submenu, the panel first gets a closed callback with the root menu and is then
        // closed with true, whatever b is; for a root menu, b is passed through. When no panel
        // matches, nothing happens.
        if (panel != null) {
            if (isSubMenu) {
                activityDelegate.callOnPanelClosed(panel.featureId,panel,rootMenu);
                activityDelegate.closePanel(panel, true);
            } else {
                activityDelegate.closePanel(panel, b);
            }
        }
    }

    public final String buildTrackLabel(TrackFormat track)
    {
        int trackType = MimeTypeHelper.getTrackType(track.sampleMimeType);
        int channelCount = track.channelCount;
        int height = track.height;
        int width = track.width;
        // When the sample MIME type gives no track type (-1), the type is inferred. Any video
        // codec in the list makes it 2; otherwise any audio codec makes it 1; otherwise a known
        // width or height makes it 2, and a known channel count or sample rate makes it 1. With
        // none of these, it stays -1.
        if(trackType == -1)
        {
            int i = 0;
            String audioMimeType = null;
            String codecs = track.codecs;
            String videoMimeType;
            // Look for a video codec first, then an audio codec.
            searchVideo:
            {
                if(codecs != null)
                {
                    String[] parts;
                    if(TextUtils.isEmpty(codecs))
                        parts = new String[0];
                    else
                        parts = codecs.trim().split("(\\s*,\\s*)", -1);
                    int length = parts.length;
                    for(int j = 0; j < length; j++)
                    {
                        videoMimeType = MimeTypeHelper.getMediaMimeType(parts[j]);
                        if(videoMimeType != null && MimeTypeHelper.isVideo(videoMimeType))
                            break searchVideo;
                    }
                }
                // Reached only when no part maps to a video type, because a match breaks out of
                // the block with videoMimeType still set.
                videoMimeType = null;
            }
            if(videoMimeType == null)
            {
                if(codecs != null)
                {
                    String[] parts;
                    if(TextUtils.isEmpty(codecs))
                        parts = new String[0];
                    else
                        parts = codecs.trim().split("(\\s*,\\s*)", -1);
                    int length = parts.length;
                    for(; i < length; i++)
                    {
                        String mimeType = MimeTypeHelper.getMediaMimeType(parts[i]);
                        if(mimeType != null && MimeTypeHelper.isAudio(mimeType))
                        {
                            audioMimeType = mimeType;
                            break;
                        }
                    }
                }
                if(audioMimeType == null)
                {
                    if(width != -1 || height != -1)
                        trackType = 2;
                    else
                    if(channelCount == -1 && track.sampleRate == -1)
                        trackType = -1;
                    else
                        trackType = 1;
                } else
                {
                    trackType = 1;
                }
            } else
            {
                trackType = 2;
            }
        }
        Resources resources = (Resources)delegate;
        String s = "";
        int bitrate = track.bitrate;
        String label;
        // Type 2 joins the role descriptors, a width-by-height string when both are known, and the
        // bitrate divided by 1,000,000 as a float; for example, 2500000 passes 2.5.
        if(trackType == 2)
        {
            label = joinNonEmpty(buildAccessibilityLabel(track),
                    width != -1 && height != -1 ? resources.getString(2131820688, Integer.valueOf(width), Integer.valueOf(height)) : "",
                    bitrate != -1 ? resources.getString(2131820686, Float.valueOf(bitrate / 1000000F)) : s);
        } else
        if(trackType == 1)
        {
            // Type 1 picks the channel string by count. The counts 1, 2 and 8 each have their own
            // resource, 6 and 7 share one, any other count of at least 1 gets a shared fallback,
            // and -1 or below 1 adds nothing.
            label = joinNonEmpty(buildLanguageLabel(track),
                    channelCount != -1 && channelCount >= 1
                    ? channelCount != 1
                    ? channelCount != 2
                    ? channelCount != 6 && channelCount != 7 ? channelCount != 8 ? resources.getString(2131820699) : resources.getString(2131820701)
                    : resources.getString(2131820700) : resources.getString(2131820698) : resources.getString(2131820687) : "",
                    bitrate != -1 ? resources.getString(2131820686, Float.valueOf(bitrate / 1000000F)) : s);
        } else
        {
            // Any other type, including one still at -1, gets only the language label.
            label = buildLanguageLabel(track);
        }
        // An empty result is replaced by a fixed resource string.
        return label.length() == 0 ? resources.getString(2131820702) : label;
    }

    /**
     * Skips empty parts and combines the rest through a two-argument format resource. The first
     * non-empty part is taken as is, and each later one is formatted with the accumulated text and
     * the new part; for example, "A", "", "B" gives pattern(A, B). A null part throws
     * NullPointerException when its length is read.
     */
    public final String joinNonEmpty(String... parts)
    {
        String s = "";
        int i = parts.length;
        int j = 0;
        do
        {
            if(j >= i)
                break;
            String s1 = parts[j];
            if(s1.length() > 0)
                if(TextUtils.isEmpty(s))
                    s = s1;
                else
                    s = ((Resources)delegate).getString(2131820685, new Object[] {
                        s, s1
                    });
            j++;
        } while(true);
        return s;
    }

    public final TimerHandle scheduleTimer(int i, long j)
    {
        TimerQueue timerQueue = (TimerQueue)this.delegate;
        // With no queue, as after the no-argument constructor, a shared empty handle is returned
        // and nothing is scheduled.
        if(timerQueue != null)
        {
            TimerLoop timerLoop = (TimerLoop)timerQueue;
            TimerEvent timerEvent = new TimerEvent(i, j);
            timerLoop.pending.enqueue(timerEvent);
            // The loop is posted to its handler only when it isn't already marked scheduled, so a
            // burst of calls enqueues many events but posts a single run.
            if(!timerLoop.scheduled)
            {
                timerLoop.scheduled = true;
                timerLoop.handler.post(timerLoop);
            }
            return timerEvent;
        } else
        {
            return EmptyTimers.NONE;
        }
    }

    public final boolean hasMeaningfulContent()
    {
        AppMeasurementContext appMeasurementContext = (AppMeasurementContext)this.delegate;
        // Returns true only when appId is empty and the logger reports level 3 as loggable. A
        // non-empty id returns false without touching the logger.
        if (TextUtils.isEmpty(appMeasurementContext.appId))
        {
            AppLogger logger = appMeasurementContext.logger;
            AppMeasurementContext.checkInitialized(logger);
            if (logger.isLoggable(3))
            {
                return true;
            }
        }
        return false;
    }

    public final void logInfo(String format, Object... args)
    {
        // Log.INFO is 4. The level is checked before formatting, so the arguments are formatted
        // only when info logging is on for the tag; the delegate string becomes the message
        // prefix.
        if (Log.isLoggable("PlayCore", 4))
        {
            Log.i("PlayCore", formatMessage((String)delegate, format, args));
        }
    }

    @Override
    public void onFailure(ApiCall call, Throwable t) {
        ((CompletableFuture)this.delegate).completeExceptionally(t);
    }

    @Override
    public void onResponse(ApiCall call, ApiCallResult response) {
        // A response that isn't successful still fails the future, with a JsonDataException built
        // from the whole result, so callers receive a body only for successful responses.
        if (response.rawResponse.isSuccessful()) {
            ((CompletableFuture)this.delegate).complete(response.body);
        } else {
            ((CompletableFuture)this.delegate).completeExceptionally(new JsonDataException(response));
        }
    }

    @Override
    public final Object animate(AnimationTarget animationVector, Float valueFrom, Float valueTo, AnimationBlock animationSpec, AnimationStep aj)
    {
        // The animation starts at valueFrom, with the initial state built from 0 and valueTo, and
        // uses the AnimationSpec delegate. A suspension marker is returned unchanged; any other
        // result is cast to AnimationResult.
        Object result = Animations.animateTo(animationVector, valueFrom.floatValue(), AnimationStates.initialState(0.0F, valueTo.floatValue()), (AnimationSpec)this.delegate, animationSpec, aj);
        if(result != CoroutineSingletons.COROUTINE_SUSPENDED)
        {
            return (AnimationResult)result;
        } else
        {
            return result;
        }
    }

    @Override
    public final boolean dispatchMenuOpened(MenuModel menu)
    {
        // Only the root menu is reported, and only when the activity delegate has an action bar,
        // the window has a callback and the delegate isn't destroyed. The method returns true in
        // every case, including submenus.
        if(menu == menu.getRootMenu())
        {
            Object obj = delegate;
            if(((ActivityDelegate) (obj)).hasActionBar)
            {
                obj = ((ActivityDelegate) (obj)).window.getCallback();
                if(obj != null && !((ActivityDelegate) (delegate)).destroyed)
                    ((Window.Callback) (obj)).onMenuOpened(0x6c, menu);
            }
        }
        return true;
    }
}
