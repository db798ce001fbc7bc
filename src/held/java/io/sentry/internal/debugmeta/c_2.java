/*
 * Bundles many small, unrelated helpers into one class: the final int a picks a role, and the
 * untyped slots b and c hold whatever that role needs. Each constructor sets a and fills the
 * slots. Each interface method casts b and c to the types its role expects, so a method called on
 * an instance built for a different role can fail with a ClassCastException. The roles include
 * loading debug-meta properties from the class path, a network gate, rate-limited telemetry
 * logging, emoji span building, an observer registry, recorder and encoder future callbacks, and a
 * value pair with equality, hashing and text.
 */
package io.sentry.internal.debugmeta;

import support.CameraInitException;
import support.StringBuilders;

import threading.MainThreadHandlers;

import app.concurrent.SequentialExecutor;

import solver.GoalRow;
import solver.SolverVariable;

import app.ui.screens.AppNavigation;
import platform.MainExecutors;
import app.ui.screens.MapComposableKt;
import platform.NetworkStatusProvider;

import checks.Preconditions;

import video.AudioState;
import video.EncoderController;
import video.EncoderState;
import video.Recorder;
import video.RecorderState;
import video.RecordingRecord;
import video.SurfaceListener;

import backends.BackendRegistry;
import backends.CreationContextFactory;

import codec.BufferProvider;
import codec.Encoder;
import codec.EncoderImpl;
import codec.InputBuffer;
import codec.SurfaceInput;
import codec.TaskRunnable;

import calls.Call;
import calls.ExecutorBoundCall;
import calls.Subscriber;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Surface;
import android.widget.EditText;

import androidx.camera.core.impl.Observable;
import androidx.camera.core.impl.d0_2;
import androidx.camera.core.impl.j0_2;
import androidx.lifecycle.L_2;

import com.google.android.gms.internal.clearcut.h_2;

import io.sentry.ILogger;
import io.sentry.SentryLevel;
import io.sentry.transport.ITransportGate;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.ReferenceQueue;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import strings.KotlinStrings;

import telemetry.MethodInvocation;
import telemetry.TelemetryData;
import telemetry.TelemetryOptions;

import logging.TelemetryClient;

import api.ApiClient;

import emoji.EmojiProcessCallback;
import emoji.EmojiRasterizer;
import emoji.EmojiSpan;
import emoji.SpannableBuilder;

import factories.SpanFactory;

import camera.ProfileHelper;
import camera.SurfaceCombination;

import app.remote.calls.ActionQueue;
import app.remote.calls.ActionRepository;

import emojiwidget.EmojiEditableFactory;
import emojiwidget.EmojiTextWatcher;

import providers.ResultListener;

import concurrent.ListenableFuture;

import app.dispatch2.DispatchRunnable;

import inject.Provider;

import bitstream.ByteCache;

import diagnostics.Logger;

import tuples.Pair;

import resources.ResourceUtils;

import files.FileStore;

import callbacks.ResolverTask;

import cameramanager.CameraManagerCompat;

import futures.CallbackRunnable;
import futures.FutureUtils;
import app.task.ValueCallback;

/**
 * Only the interface methods that match the role fixed at construction are meaningful; the rest
 * see slot contents of the wrong type.
 */
public class c_2
    implements IDebugMetaLoader,
        ValueCallback,
        ResultListener,
        Subscriber,
        Observable,
        h_2,
        ITransportGate,
        EmojiProcessCallback {
  /**
   * Role tag, fixed at construction; equals, hashCode, toString, onFailure and onSuccess switch on
   * it (1 pair, 3 solver text, 6 recorder callback, anything else the default branch).
   */
  public final int a;
  /**
   * First untyped slot; its type depends on a and is recovered by casting in each method.
   */
  public Object b;
  /**
   * Second untyped slot, read by casting like b; several roles use it as a lock or a shared
   * collection.
   */
  public Object c;

  /**
   * Note the crossed order: c_2(k, x, y) stores y in b and x in c, unlike the four-argument
   * overload.
   */
  public c_2(int kind, Object secondValue, Object firstValue) {
    a = kind;
    c = secondValue;
    b = firstValue;
  }

  /**
   * The boolean only selects this overload, which keeps the natural order: firstValue goes to b
   * and secondValue goes to c.
   */
  public c_2(int kind, Object firstValue, Object secondValue, boolean unused) {
    a = kind;
    b = firstValue;
    c = secondValue;
  }

  /**
   * Leaves both slots null; handleEmoji relies on b starting null so it can create the span
   * builder lazily.
   */
  public c_2(int kind, boolean unused) {
    a = kind;
  }

  /**
   * Role 22: attaches an emoji text watcher (kept in c) to the field and installs the shared
   * editable factory on it.
   */
  public c_2(EditText editText) {
    a = 22;
    this.b = editText;
    EmojiTextWatcher watcher = new EmojiTextWatcher(editText);
    c = watcher;
    editText.addTextChangedListener(watcher);
    // Lazily creates the shared editable factory, double-checked under its lock.
    if (EmojiEditableFactory.instance == null) {
      Object lock;
      lock = EmojiEditableFactory.LOCK;
      synchronized (lock) {
        if (EmojiEditableFactory.instance == null) {
          EmojiEditableFactory factory = new EmojiEditableFactory();
          // A failed class lookup is swallowed, so the factory is still created and published;
          // watcherClass then keeps its earlier value.
          try {
            EmojiEditableFactory.watcherClass =
                Class.forName(
                    "android.text.DynamicLayout$ChangeWatcher",
                    false,
                    EmojiEditableFactory.class.getClassLoader());
          } catch (Throwable ignored) {
            // The change watcher class is optional.
          }
          // Assigned last, after the watcher class lookup, so later callers see a set-up factory
          // and skip the lock.
          EmojiEditableFactory.instance = factory;
        }
      }
    }
    editText.setEditableFactory(EmojiEditableFactory.instance);
  }

  /**
   * Role 5: b holds a telemetry client tagged "mlkit:vision", and c holds the time of the last
   * log, where -1 means nothing has been logged yet.
   */
  public c_2(Context context) {
    a = 5;
    AtomicLong lastLogTime;
    lastLogTime = new AtomicLong(-1L);
    this.c = lastLogTime;
    Object defaultOptions = TelemetryOptions.DEFAULT;
    TelemetryOptions options = new TelemetryOptions("mlkit:vision");
    Object apiRef = TelemetryClient.API;
    ApiClient settings = ApiClient.DEFAULT_SETTINGS;
    ActionRepository clientApi = TelemetryClient.API;
    this.b = new TelemetryClient(context, null, clientApi, options, settings);
  }

  /**
   * Role 14: b becomes the server URL and c the default headers; a null url fails the
   * requireNotNull check first.
   */
  public c_2(HashMap defaultHeaders, String url) {
    a = 14;
    MapComposableKt.requireNotNull(url, "url is required");

    // URI.create rejects bad syntax with its own IllegalArgumentException; toURL raises
    // MalformedURLException when no handler exists for the scheme, and that case is rewrapped
    // below with the cause kept.
    try {
      this.b =
          URI.create(url)
              .toURL();
    } catch (MalformedURLException e) {
      throw new IllegalArgumentException("Failed to compose the Sentry's server URL.", e);
    }

    this.c = defaultHeaders;
  }

  /**
   * Role 0: debug-meta loader, with b as the logger and c as the class loader that loadDebugMeta
   * searches.
   */
  public c_2(ILogger logger) {
    a = 0;
    ClassLoader classLoader = c_2.class.getClassLoader();
    this.b = logger;
    // getClassLoader() returns null for the bootstrap loader; the system loader stands in so loadDebugMeta()
    // always has a loader.
    c = classLoader == null ? ClassLoader.getSystemClassLoader() : classLoader;
  }

  /**
   * Role 3: the row goes into c, while b (read by toString) stays null unless set later.
   */
  public c_2(GoalRow row) {
    a = 3;
    c = row;
  }

  /**
   * Role 12 gets a concurrent map with concurrency level 10 plus a reference queue, and role 23
   * gets two insertion-ordered maps. Every other role gets an L_2 and a plain HashMap; that
   * HashMap in c is the listener table that addObserver and removeObserver lock and edit.
   */
  public c_2(int kind) {
    a = kind;
    switch (kind) {
      case 12:
        b = new ConcurrentHashMap<>(16, 0.75F, 10);
        c = new ReferenceQueue<>();
        return;
      case 23:
        b = new LinkedHashMap<>();
        c = new LinkedHashMap<>();
        return;
      default:
        b = new L_2();
        c = new HashMap<>();
        return;
    }
  }

  /**
   * Role 21: builds one SurfaceCombination per camera id in effects, keyed by id in b, and all of
   * them share the single profile helper in c.
   */
  public c_2(Context context, CameraManagerCompat cameraProvider, LinkedHashSet effects)
      throws CameraInitException {
    a = 21;
    io.sentry.hints.i_2 profileHelper = new io.sentry.hints.i_2();
    b = new HashMap<>();
    c = profileHelper;
    // The parameter is declared as CameraManagerCompat, so this test fails only for null; a null
    // provider falls back to one built from the context.
    if (!(cameraProvider instanceof CameraManagerCompat)) {
      MainThreadHandlers.getInstance();
      cameraProvider = CameraManagerCompat.from(context);
    }
    // Dereferences context so a null context fails here, before any combination is built.
    context.getClass();
    // The raw set is iterated as strings, so a non-String element throws ClassCastException
    // partway through, leaving b partly filled.
    for (String str : (LinkedHashSet<String>) effects) {
      SurfaceCombination e = new SurfaceCombination(context, str, cameraProvider, (ProfileHelper) c);
      ((HashMap) this.b).put(str, e);
    }
  }

  /**
   * Role 17: detects the development platform and stores its name in b and its version in c; both
   * are null when neither platform is found.
   */
  public c_2(ActionQueue queue) {
    a = 17;
    int resId =
        ResourceUtils.getResourceId(
            (Context) queue.target, "com.google.firebase.crashlytics.unity_version", "string");
    Context context = (Context) queue.target;
    // A resource id of 0 means the version string resource does not exist.
    if (resId != 0) {
      this.b = "Unity";
      String unityVersion = context.getResources().getString(resId);
      this.c = unityVersion;
      String unityEditorVerMessage = KotlinStrings.concat("Unity Editor version is: ", unityVersion);
      if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
        Log.v("FirebaseCrashlytics", unityEditorVerMessage, null);
      }
    } else {
      boolean isFlutter = false;
      if (context.getAssets() != null) {
        try {
          // The probe is only whether the asset opens; the stream is closed at once and its
          // contents are never read.
          InputStream is = context.getAssets().open("flutter_assets/NOTICES.Z");
          if (is != null) {
            is.close();
          }
          // Reached only when open() did not throw, so the asset exists.
          isFlutter = true;
        } catch (IOException ignored) {
          // The Flutter asset could not be opened, so this is not a Flutter app.
        }
      }
      if (isFlutter) {
        this.b = "Flutter";
        this.c = null;
        if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
          Log.v("FirebaseCrashlytics", "Development platform is: Flutter", null);
        }
      } else {
        this.b = null;
        this.c = null;
      }
    }
  }

  /**
   * Reads the flag value whose key is flag.b from the source's map. The loaded map is cached in
   * source.e unless caching is disabled for debugging, in which case the map is reloaded on every
   * call.
   */
  @Override
  public Object a() {
    com.google.android.gms.internal.clearcut.d_2 flag =
        (com.google.android.gms.internal.clearcut.d_2) this.b;
    com.google.android.gms.internal.clearcut.b_2 source =
        (com.google.android.gms.internal.clearcut.b_2) c;
    source.getClass();
    Map map;
    // Bypasses the cached map when phenotype caching is disabled for debugging.
    if (com.google.android.gms.internal.clearcut.d_2.g()
        ? ((Boolean)
                com.google.android.gms.internal.clearcut.d_2.c(
                    new com.google.android.gms.internal.clearcut.e_2(
                        "gms:phenotype:phenotype_flag:debug_disable_caching")))
            .booleanValue()
        : false) {
      map = source.a();
    } else {
      map = source.e;
    }
    // Double-checked under source.d: the second read inside the lock lets only one thread load and
    // store the map, while the others reuse the result.
    if (map == null) {
      Object lock;
      lock = source.d;
      synchronized (lock) {
        map = source.e;
        if (map == null) {
          HashMap loaded = source.a();
          map = loaded;
          source.e = loaded;
        }
      }
    }
    // A load that returns null is treated as an empty map, so the lookup yields null instead of
    // throwing.
    return (String) (map == null ? Collections.emptyMap() : map).get(flag.b);
  }

  /**
   * Called for each emoji match; returning true in both paths tells the caller to keep processing.
   */
  @Override
  public boolean handleEmoji(CharSequence text, int start, int end, EmojiRasterizer rasterizer) {
    // When bit 4 of the rasterizer flags is set, no span is added for this emoji.
    if ((rasterizer.flags & 4) > 0) {
      return true;
    }
    // The builder is created on the first emoji only; text that is not Spannable is copied into a
    // SpannableString so the spans can be attached.
    if (b == null) {
      b =
          new SpannableBuilder(
              text instanceof Spannable ? (Spannable) text : new SpannableString(text));
    }
    ((SpanFactory) c).getClass();
    EmojiSpan span = new EmojiSpan(rasterizer);
    ((SpannableBuilder) b).setSpan(span, start, end, 33);
    return true;
  }

  /**
   * Under the table lock, removes the wrapper, clears its flag a, and posts a task with it to the
   * main executor; an unknown listener does nothing.
   */
  @Override
  public void removeObserver(j0_2 listener) {
    synchronized ((HashMap) c) {
      d0_2 existingListener = (d0_2) ((HashMap) c).remove(listener);
      if (existingListener != null) {
        existingListener.a.set(false);
        MainExecutors.main().execute(new TaskRunnable(15, this, existingListener));
      }
    }
  }

  @Override
  public Object getResult() {
    // Null when handleEmoji never built a span builder, for example when no emoji was found or
    // every match had flag bit 4 set.
    return (SpannableBuilder) b;
  }

  @Override
  public ListenableFuture fetchData() {
    return AppNavigation.executeRequest(new ResolverTask(6, this));
  }

  @Override
  public boolean equals(final Object other) {
    // Role 1 compares against a Pair field by field, null-safe: both fields must be the same
    // reference or be equal by equals().
    switch (a) {
      case 1:
        if (!(other instanceof Pair)) {
          return false;
        } else {
          Pair p = (Pair) other;
          return (p.first == this.b || p.first != null && p.first.equals(this.b))
              && (p.second == this.c || p.second != null && p.second.equals(this.c));
        }

      default:
        return super.equals(other);
    }
  }

  /**
   * Registering a listener again replaces its wrapper: the old wrapper's flag is cleared, and both
   * the old wrapper (possibly null) and the new one go to a task posted on the main executor while
   * the lock is held.
   */
  @Override
  public void addObserver(Executor executor, j0_2 listener) {
    synchronized ((HashMap) c) {
      d0_2 previous = (d0_2) ((HashMap) c).get(listener);
      if (previous != null) {
        previous.a.set(false);
      }
      final d0_2 wrapper = new d0_2(executor, listener);
      ((HashMap) c).put(listener, wrapper);
      MainExecutors.main().execute(new DispatchRunnable(this, previous, wrapper, 19));
    }
  }

  /**
   * Creates an empty marker file named by the session id in b inside the store's root directory;
   * if the file already exists, createNewFile returns false and nothing happens. I/O failures are
   * logged, not thrown.
   */
  public void g() {
    String sessionId = (String) this.b;

    try {
      FileStore fileStore = (FileStore) c;
      fileStore.getClass();
      new File((File) fileStore.rootDir, sessionId).createNewFile();
    } catch (IOException e) {
      Log.e("FirebaseCrashlytics", "Error creating marker: " + sessionId, e);
    }
  }

  @Override
  public Object get() {
    Context context = (Context) ((Provider) b).get();
    Object factory = ((Provider) c).get();
    return new BackendRegistry(context, (CreationContextFactory) factory);
  }

  @Override
  public Type responseType() {
    return (Type) b;
  }

  @Override
  public int hashCode() {
    // Role 1 XORs the two element hashes, with null counting as 0; for example, b and c equal to
    // the same string give 0, since x ^ x is 0.
    switch (a) {
      case 1:
        return (this.b == null ? 0 : this.b.hashCode())
            ^ (c == null ? 0 : c.hashCode());

      default:
        return super.hashCode();
    }
  }

  /**
   * Returns null in three cases: the resource is missing (logged at INFO), reading fails
   * (IOException), or the file is malformed (a RuntimeException such as Properties.load's
   * IllegalArgumentException for a bad escape); the last two are logged at ERROR.
   */
  @Override
  public Properties loadDebugMeta() {
    final InputStream inputStream =
        ((ClassLoader) this.c)
            .getResourceAsStream("sentry-debug-meta.properties");
    ILogger logger = (ILogger) b;

    if (inputStream != null) {
      // Closing the buffered wrapper also closes the resource stream, on both success and failure.
      try (final InputStream is = new BufferedInputStream(inputStream)) {
        final Properties properties = new Properties();
        properties.load(is);

        return properties;
      } catch (IOException e) {
        logger.log(SentryLevel.ERROR, e, "Failed to load %s", "sentry-debug-meta.properties");
      } catch (RuntimeException e) {
        logger.log(SentryLevel.ERROR, e, "%s file is malformed.", "sentry-debug-meta.properties");
      }
    } else {
      logger.log(SentryLevel.INFO, "%s file was not found.", "sentry-debug-meta.properties");
    }
    return null;
  }

  @Override
  public boolean isConnected() {
    final io.sentry.android.core.internal.util.b_2 connectionStatus =
        NetworkStatusProvider.getStatus((Context) this.c, (ILogger) b);
    boolean isConnected;
    // UNKNOWN and NO_PERMISSION count as connected, so only a definite other status makes the gate
    // report false.
    switch (connectionStatus) {
      case CONNECTED:
      case UNKNOWN:
      case NO_PERMISSION:
        isConnected = true;
        break;
      default:
        isConnected = false;
        break;
    }
    return isConnected;
  }

  /**
   * Synchronized so the check on the last-log time and the send act as one step per instance. For
   * example, with a last log at 1,000,000 ms and now at 2,700,000 ms the gap of 1,700,000 does not
   * exceed 1,800,000 (30 minutes), so nothing is sent.
   */
  public synchronized void j(int key, int state, long startTimeMs, long durationMs) {
    long nowMs = SystemClock.elapsedRealtime();
    // Logs only when nothing was logged yet or the last log is older than 30 minutes.
    if (((AtomicLong) c).get() == -1L
        || nowMs - ((AtomicLong) c).get() > TimeUnit.MINUTES.toMillis(30L)) {
      TelemetryClient transportFactory = (TelemetryClient) this.b;
      List finalContexts =
          Arrays.asList(
              new MethodInvocation[] {
                new MethodInvocation(key, state, 0, startTimeMs, durationMs, null, null, 0, -1)
              });
      TelemetryData request = new TelemetryData(0, finalContexts);
      // This method does not write c itself; the failure listener receives this instance and
      // nowMs.
      transportFactory
          .log(request)
          .addOnFailureListener(new ByteCache(this, nowMs));
    }
  }

  @Override
  public void onFailure(Throwable error) {
    switch (a) {
      // Role 6, encoder setup failed. Active states are treated as impossible and throw. Pending
      // states detach their pending recording and fall through to CONFIGURING, which clears the
      // stream id and moves to ERROR. Other states are left unchanged.
      case 6:
        {
          Logger.debug("Recorder", "VideoEncoder Setup error: " + error);
          Recorder recorder = (Recorder) c;
          Object lock;
          lock = recorder.lock;
          RecordingRecord pending;
          synchronized (lock) {
            pending = null;
            switch (recorder.state) {
              case PAUSED:
              case RECORDING:
              case RESETTING:
              case STOPPING:
              case IDLING:
                throw new AssertionError(
                    "Encountered encoder setup error while in unexpected state "
                        + recorder.state
                        + ": "
                        + error);
              case PENDING_PAUSED:
              case PENDING_RECORDING:
                pending = recorder.pendingRecording;
                recorder.pendingRecording = null;
                // falls through
              case CONFIGURING:
                recorder.setStreamId(-1);
                recorder.setState(RecorderState.ERROR);
                break;
              default:
                break;
            }
          }
          // Finalization runs after the lock is released, with reason 7.
          if (pending != null) {
            recorder.finalizeRecording(pending, 7);
          }
          return;
        }
      default:
        {
          BufferProvider provider = (BufferProvider) c;
          provider.encoder.acquiredBuffers.remove((InputBuffer) b);
          boolean isCodecError = error instanceof MediaCodec.CodecException;
          EncoderImpl encoder = provider.encoder;
          if (isCodecError) {
            MediaCodec.CodecException codecError = (MediaCodec.CodecException) error;
            encoder.getClass();
            encoder.handleEncodeError(1, codecError.getMessage(), codecError);
          } else {
            encoder.handleEncodeError(0, error.getMessage(), error);
          }
          return;
        }
    }
  }

  @Override
  public void onSuccess(Object result) {
    switch (a) {
      // Role 6, encoder created: a null result is ignored. Otherwise the session in b must still
      // be the recorder's current one and no encoder may be set yet, or checkState fails.
      case 6:
        {
          Encoder createdEncoder = (Encoder) result;
          Logger.debug("Recorder", "VideoEncoder is created. " + createdEncoder);
          if (createdEncoder != null) {
            boolean sameSession = ((Recorder) c).videoEncoderSession == (EncoderController) this.b;
            RecordingRecord recordingToStart = null;
            Preconditions.checkState(null, sameSession);
            Preconditions.checkState(null, ((Recorder) c).videoEncoder == null);
            Recorder recorder = (Recorder) c;
            EncoderController session = (EncoderController) this.b;
            recorder.getClass();
            recorder.videoEncoder = (EncoderImpl) session.encoder;
            ((SurfaceInput) recorder.videoEncoder.encoderInput).resetSurface();
            MediaFormat format = recorder.videoEncoder.mediaFormat;
            if (format.containsKey("bitrate")) {
              format.getInteger("bitrate");
            }
            Surface surface;
            // The session's surface is published only when it is READY; otherwise the recorder
            // receives null.
            if ((EncoderState) session.state != EncoderState.READY) {
              surface = null;
            } else {
              surface = (Surface) session.surface;
            }
            recorder.latestSurface = surface;
            recorder.onSurfaceUpdated(surface);
            SequentialExecutor sequentialExecutor = recorder.sequentialExecutor;
            SurfaceListener surfaceListener = new SurfaceListener(recorder);
            session.executor = sequentialExecutor;
            session.surfaceListener = surfaceListener;
            // The ready callback runs on the recorder's sequential executor, the same executor
            // assigned to the session above.
            ListenableFuture readyFuture = FutureUtils.wrap((ListenableFuture) session.readyFuture);
            ActionQueue callback = new ActionQueue(6, recorder, session, false);
            readyFuture.addListener(new CallbackRunnable(0, readyFuture, callback), sequentialExecutor);
            Recorder configuredRecorder = (Recorder) c;
            boolean paused = false;
            int finalizeReason = 0;
            RecordingRecord pendingToFinalize = null;
            boolean restoreInProgress = false;
            // Decisions are made under the lock, but restoring, starting or finalizing runs only
            // after the lock is released.
            synchronized (configuredRecorder.lock) {
              switch (configuredRecorder.state) {
                case PAUSED:
                  paused = true;
                  // falls through
                case RECORDING:
                  Preconditions.checkState(
                      "Unexpectedly invoke onConfigured() when there's a non-persistent in-progress recording",
                      configuredRecorder.isPersistentRecordingInProgress());
                  restoreInProgress = true;
                  break;
                case PENDING_PAUSED:
                  paused = true;
                  // falls through
                case PENDING_RECORDING:
                  // Acts only when no recording is active: with audio INACTIVE, the pending
                  // recording is detached and finalized with reason 4; otherwise it is taken and
                  // started.
                  if (configuredRecorder.activeRecording == null) {
                    if (configuredRecorder.audioState == AudioState.INACTIVE) {
                      pendingToFinalize = configuredRecorder.pendingRecording;
                      configuredRecorder.pendingRecording = null;
                      configuredRecorder.resetPendingState();
                      Set knownStates = Recorder.KNOWN_STATES;
                      finalizeReason = 4;
                    } else {
                      recordingToStart = configuredRecorder.takePendingRecording(configuredRecorder.state);
                    }
                  }
                  break;
                case RESETTING:
                case IDLING:
                  throw new AssertionError(
                      "Incorrectly invoke onConfigured() in state " + configuredRecorder.state);
                case STOPPING:
                  // STOPPING is allowed only while the recorder is waiting for a new surface.
                  if (!configuredRecorder.awaitingSurface) {
                    throw new AssertionError(
                        "Unexpectedly invoke onConfigured() in a STOPPING state when it's not waiting for a new surface.");
                  }
                  break;
                case CONFIGURING:
                  configuredRecorder.setState(RecorderState.IDLING);
                  break;
                case ERROR:
                  Logger.warn(
                      "Recorder",
                      "onConfigured() was invoked when the Recorder had encountered error");
                  break;
                default:
                  break;
              }
            }
            // A restored in-progress recording restarts the encoder, then pauses it again if the
            // recorder was in PAUSED.
            if (restoreInProgress) {
              configuredRecorder.restoreInProgressRecording(configuredRecorder.inProgressRecording, true);
              configuredRecorder.videoEncoder.start();
              if (paused) {
                configuredRecorder.videoEncoder.pause();
              }
            } else if (recordingToStart != null) {
              configuredRecorder.startPendingRecording(recordingToStart, paused);
            } else if (pendingToFinalize != null) {
              configuredRecorder.finalizeRecording(pendingToFinalize, finalizeReason);
            }
          }
          return;
        }
      default:
        {
          ((BufferProvider) c).encoder.acquiredBuffers.remove((InputBuffer) this.b);
          return;
        }
    }
  }

  @Override
  public String toString() {
    switch (a) {
      case 1:
        // For example, b = "x" and c = 2 give "Pair{x 2}".
        return "Pair{" + this.b + " " + c + "}";
      case 3:
        {
          SolverVariable variable = (SolverVariable) this.b;
          String s = "[ ";
          if (variable != null) {
            // Appends strengths at indexes 0 through 8, so the variable's strengths array needs at
            // least nine entries; with b null, only the brackets and the variable text remain.
            for (int index = 0; index < 9; index++) {
              s =
                  StringBuilders.of(s)
                      .append(((SolverVariable) this.b).strengths[index])
                      .append(" ")
                      .toString();
            }
          }
          return StringBuilders.joined(s, "] ").append((SolverVariable) this.b).toString();
        }
      default:
        return super.toString();
    }
  }

  @Override
  public Object adapt(Call call) {
    // With no executor in c, the call is returned unchanged; otherwise it is wrapped so it is
    // bound to that executor.
    Executor executor = (Executor) c;
    return executor != null ? new ExecutorBoundCall(executor, call) : call;
  }
}
