/*
 * Gathers many unrelated callback roles in one class. The int kind, chosen at construction, picks
 * the role, and target holds that role's state; each method casts target to the type it needs, so
 * calling a method meant for another role fails with ClassCastException. The largest role drives
 * Matroska/WebM element parsing: startElement opens elements, the apply methods fill in the
 * current track or extractor fields, and readBlockData reads binary payloads, including laced
 * block frames, across repeated calls tracked by blockState. Other roles map consent types to
 * statuses and serialize them as a short string, save screen routes and analytics breadcrumbs,
 * convert throwables to Sentry exceptions, build image-capture options, pair samples with their
 * previous values by id, and forward audio, encoder and capture-session failures.
 */
package app.parser;

import app.core.ImageCaptureClass;
import app.core.ProcessedEvent;

import media.ElementAccumulator;
import media.ElementCodes;
import media.ParserException;

import app.task.ValueCallback;

import camera.ConfigKeys;

import util.ByteArrayReader;
import util.ElementTrackStore;
import util.Logger;
import util.NamedThreadFactory;

import inject.ContextProvider;

import errors.DataReadException;
import errors.InputException;
import errors.InvalidDataException;
import errors.ReadException;
import errors.SourceException;
import errors.StreamException;

import app.ui.screens.InitCallback;

import audio.AudioErrorEvent;
import audio.AudioEventDispatcher;
import audio.AudioRenderer;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import video.EncoderController;

import library.versions.Wrapper;

import buffers.ByteBufferPool;

import listeners.ResultListener;

import util.Logger2;

import measurement.AnalyticsService;
import measurement.AppMeasurementContext;
import measurement.ConfigEntry;
import measurement.ConsentStatus2;
import measurement.ConsentType;
import measurement.MeasurementFlags;
import measurement.MeasurementStore;
import measurement.MeasurementWorker;
import measurement.ServiceBridge;

import holders.ResultHolder;

import extractor.ExtractorInput;
import extractor.SampleEncryption;
import extractor.SeekPointMap;

import streams.EmitterSource;
import streams.EmitterSubscriber;
import streams.Subscriber;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import androidx.camera.core.impl.J0_2;
import androidx.camera.core.impl.K0_2;
import androidx.camera.core.impl.M0_2;
import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.camera.core.impl.f0_2;
import androidx.camera.core.impl.g_2;
import androidx.camera.core.impl.y;

import com.google.android.gms.internal.measurement.Q1_2;
import com.squareup.picasso.U_2;
import com.squareup.picasso.q_2;

import collection.LongSparseArray;
import collection.Sentinels;

import input.SampleInfo;
import input.SampleRecord;
import input.SyncRecord;
import input.TimeMapper;

import search.ArraySearch;

import tasks.ResumeHandle;

import animation.AnimationSpecs;
import animation.DecayParams;
import animation.FloatPair;

import app.compose.image.ScopedFlow;
import app.compose.image.StateCollector;

import coroutines.CoroutineUtils;
import coroutines.SharedState;

import io.sentry.protocol.Mechanism;
import io.sentry.protocol.SentryException;
import io.sentry.transport.n_2;

import gestures.AnimationTarget;

import motion.FlingDecay;
import motion.MotionConfig;
import motion.MotionListener;
import motion.MotionResult;
import motion.MotionState;

import layout.LayoutMapper;

import loading.LoadListener;

import java.io.EOFException;
import java.io.InterruptedIOException;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import widget.ScrollListener;

import events.EventListener;

import app.listener.ResultCallback;

import breadcrumbs.AnalyticsConnector;
import breadcrumbs.AnalyticsDispatchTask;
import breadcrumbs.BreadcrumbEvent;
import breadcrumbs.CallbackDispatcher;
import breadcrumbs.EventRecorder;

import org.json.JSONException;
import org.json.JSONObject;

import matroska.MatroskaExtractor;
import matroska.Track;
import matroska.VarintReader;

import app.display.TypeProvider;

import extras.ExtraListener;

import session.CaptureSessionHolder;
import session.SessionStateMap;

public final class MeasurementBundle implements J0_2, ValueCallback, ServiceBridge, Subscriber, ResultListener, y, TypeProvider, ScrollListener, MotionListener, LoadListener, EventListener, ResultCallback, ExtraListener {
    // Selects which role this instance plays; target holds the state of that role.
    public int kind;
    public Object target;

    /**
     * Takes the role's state from the caller unchanged; later methods cast it back, so the object
     * must match what the chosen kind's methods expect.
     */
    public MeasurementBundle(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The flag is ignored and target stays null; onAnalyticsEvent does nothing while target is
     * null, and onResult can fill it in later.
     */
    public MeasurementBundle(int kind, boolean z) {
        this.kind = kind;
    }

    /**
     * An empty set leaves the map empty; elements are cast to RegistryEntry inside the loop, so
     * any other element type fails with ClassCastException there.
     */
    public MeasurementBundle(Set set) {
        this.kind = 0;
        this.target = new HashMap<>();
        // Every entry is stored under the same registry key, so the last one wins.
        for (RegistryEntry registryEntry : (Set<RegistryEntry>) set) {
            HashMap hashMap = (HashMap) this.target;
            hashMap.put(RegistryKey.class, registryEntry.value);
        }
    }

    /**
     * Copies the given statuses into a fresh EnumMap, so later changes to the caller's map do not
     * reach this instance; kind 8 is the consent role that toString serializes.
     */
    public MeasurementBundle(EnumMap enumMap) {
        this.kind = 8;
        EnumMap enumMap2 = new EnumMap(ConsentType.class);
        this.target = enumMap2;
        enumMap2.putAll(enumMap);
    }

    /**
     * Kind 28 keeps only the application context; every other kind builds a new object sized from
     * the device's per-app memory class.
     */
    public MeasurementBundle(Context context, int kind) {
        this.kind = kind;
        if (kind != 28) {
            StringBuilder sb = U_2.a;
            ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
            // When the app's info flags have this bit set, the large memory class is used instead
            // of the normal one. The memory class is in megabytes, so a class of 256 gives
            // 268435456 bytes and 38347922 after dividing by 7; the long multiply keeps classes of
            // 2048 or more from overflowing an int.
            boolean z = (context.getApplicationInfo().flags & 1048576) != 0;
            // The memory cache gets a seventh of the app's heap.
            this.target = new q_2((int) ((z ? activityManager.getLargeMemoryClass() : activityManager.getMemoryClass()) * 1048576L / 7L));
        } else {
            // The application context lives as long as the process, so an activity or other
            // short-lived context passed in is not kept.
            this.target = context.getApplicationContext();
        }
    }

    /**
     * Each listed kind gets a new empty state object: 3 a SparseArray with capacity 10, 4 an
     * accumulator, 7 a buffer pool, 8 an empty consent map, 17 a LongSparseArray, and 14 and 23
     * their own objects. Any kind not listed falls through to the image-capture setup and is
     * rewritten to 1.
     */
    public MeasurementBundle(int kind) {
        this.kind = kind;
        if (kind != 3) {
            if (kind != 4) {
                if (kind != 7) {
                    if (kind == 8) {
                        this.target = new EnumMap(ConsentType.class);
                        return;
                    }
                    if (kind != 14) {
                        if (kind == 17) {
                            this.target = new LongSparseArray(null);
                            return;
                        }
                        if (kind != 23) {
                            // Any other kind builds the image capture configuration like the bundle constructor.
                            this.kind = 1;
                            MutableOptionsBundle mutableOptionsBundle = MutableOptionsBundle.h();
                            this.target = mutableOptionsBundle;
                            Class targetClass = null;
                            try {
                                // A missing option surfaces as IllegalArgumentException, which the
                                // catch turns into null, so an unset target class passes the check
                                // below.
                                targetClass = (Class) mutableOptionsBundle.e(ConfigKeys.TARGET_CLASS);
                            } catch (IllegalArgumentException unused) {
                            }
                            // Only a different class is rejected; null or the capture class itself
                            // is accepted.
                            if (targetClass != null && !targetClass.equals(ImageCaptureClass.class)) {
                                throw new IllegalArgumentException("Invalid target class configuration for " + this + ": " + targetClass);
                            }
                            ((MutableOptionsBundle) this.target).k(K0_2.g0, M0_2.IMAGE_CAPTURE);
                            ((MutableOptionsBundle) this.target).k(ConfigKeys.TARGET_CLASS, ImageCaptureClass.class);
                            MutableOptionsBundle configured = (MutableOptionsBundle) this.target;
                            Object targetName = null;
                            try {
                                targetName = configured.e(ConfigKeys.TARGET_NAME);
                            } catch (IllegalArgumentException unused2) {
                            }
                            // A name is generated only when none is set: the capture class's
                            // canonical name, a dash and a random UUID, so two generated
                            // configurations do not share a name.
                            if (targetName == null) {
                                String generatedName = ImageCaptureClass.class.getCanonicalName() + "-" + UUID.randomUUID();
                                ((MutableOptionsBundle) this.target).k(ConfigKeys.TARGET_NAME, generatedName);
                            }
                            return;
                        }
                        this.target = new n_2();
                        return;
                    }
                    this.target = new g_2(new Object());
                    return;
                }
                this.target = new ByteBufferPool();
                return;
            }
            this.target = new ElementAccumulator();
            return;
        }
        this.target = new SparseArray(10);
    }

    /**
     * Checks and completes a caller-supplied options bundle in place. The target class must be
     * unset or the capture class; both keys are then written, and a name is added only if absent,
     * so a name the caller chose survives.
     */
    public MeasurementBundle(MutableOptionsBundle mutableOptionsBundle) {
        this.kind = 1;
        this.target = mutableOptionsBundle;
        Class cls = null;
        try {
            cls = (Class) mutableOptionsBundle.e(ConfigKeys.TARGET_CLASS);
        } catch (IllegalArgumentException unused) {
        }
        if (cls != null && !cls.equals(ImageCaptureClass.class)) {
            throw new IllegalArgumentException("Invalid target class configuration for " + this + ": " + cls);
        }
        ((MutableOptionsBundle) this.target).k(K0_2.g0, M0_2.IMAGE_CAPTURE);
        ((MutableOptionsBundle) this.target).k(ConfigKeys.TARGET_CLASS, ImageCaptureClass.class);
        MutableOptionsBundle mutableOptionsBundle2 = (MutableOptionsBundle) this.target;
        Object name = null;
        try {
            name = mutableOptionsBundle2.e(ConfigKeys.TARGET_NAME);
        } catch (IllegalArgumentException unused2) {
        }
        if (name == null) {
            ((MutableOptionsBundle) this.target).k(ConfigKeys.TARGET_NAME, ImageCaptureClass.class.getCanonicalName() + "-" + UUID.randomUUID());
        }
    }

    /**
     * Builds an exception record from a throwable. The class name loses its package prefix, the
     * package name becomes the module, and the frame list is attached only when it is non-null and
     * non-empty.
     */
    public static SentryException toSentryException(Throwable th, Mechanism mechanism, Long threadId, List frames, boolean snapshot) {
        Package classPackage = th.getClass().getPackage();
        String name = th.getClass().getName();
        SentryException sentryException = new SentryException();
        String message = th.getMessage();
        if (classPackage != null) {
            // Example: java.io.IOException gives the name IOException and the module java.io; a
            // nested class a.b.Outer$Inner becomes Outer$Inner.
            name = name.replace(classPackage.getName() + ".", "");
        }
        // Classes for which getPackage returns null keep their full name and get a null module.
        String module = classPackage != null ? classPackage.getName() : null;
        if (frames != null && !frames.isEmpty()) {
            io.sentry.protocol.y stackTrace = new io.sentry.protocol.y(frames);
            // The snapshot flag is recorded on the stack trace only when frames exist; without
            // frames it is dropped.
            if (snapshot) {
                stackTrace.c = Boolean.TRUE;
            }
            sentryException.e = stackTrace;
        }
        // The message is copied as is and is null when the throwable has none.
        sentryException.d = threadId;
        sentryException.a = name;
        sentryException.f = mechanism;
        sentryException.c = module;
        sentryException.b = message;
        return sentryException;
    }

    /**
     * Produces an object with a name entry and a parameters entry holding one value per bundle
     * key, e.g. name tap and bundle {count=2} give {"name":"tap","parameters":{"count":2}}.
     * JSONObject.put throws JSONException for NaN or infinite numbers, and callers must handle it.
     */
    public static String bundleToJson(Bundle bundle, String str) throws JSONException {
        JSONObject jSONObject = new JSONObject();
        JSONObject jSONObject2 = new JSONObject();
        for (String str2 : bundle.keySet()) {
            jSONObject2.put(str2, bundle.get(str2));
        }
        jSONObject.put("name", str);
        jSONObject.put("parameters", jSONObject2);
        return jSONObject.toString();
    }

    /**
     * Reads the form toString writes: a leading '1', then one status character per consent type in
     * declaration order. A string shorter than the number of types, or one without the leading
     * '1', yields an empty consent map rather than an error.
     */
    public static MeasurementBundle fromConsentString(String str) {
        EnumMap enumMap = new EnumMap(ConsentType.class);
        if (str.length() >= ConsentType.values().length && str.charAt(0) == '1') {
            // One status character per consent type follows the leading version marker.
            int position = 1;
            for (ConsentType consentType : ConsentType.values()) {
                // fromCode turns each character back into a status, so the map ends up with one
                // entry per consent type.
                enumMap.put(consentType, ConsentStatus2.fromCode(str.charAt(position)));
                position++;
            }
            return new MeasurementBundle(enumMap);
        }
        return new MeasurementBundle(8);
    }

    /**
     * Valid only when target holds a ByteBufferPool, as kind 7 sets up; other roles throw
     * ClassCastException here.
     */
    public final ByteBufferPool getBuffer() {
        return (ByteBufferPool) this.target;
    }

    /**
     * Applies one integer element to the extractor. Track ids write into currentTrack after
     * checkTrackElement, extractor ids update timing, cue, seek or block state, and the version
     * and algorithm ids only check the value and throw ParserException when it is not supported.
     * Ids not listed are ignored.
     */
    public final void applyIntegerElement(int id, long value) throws ParserException {
        MatroskaExtractor matroskaExtractor = (MatroskaExtractor) this.target;
        matroskaExtractor.getClass();
        // The two outer ids are checked first: the value must be 0 for the first and 1 for the
        // second, or parsing stops with ParserException.
        if (id != 20529) {
            if (id != 20530) {
                boolean z = false;
                switch (id) {
                    case 131:
                        matroskaExtractor.checkTrackElement(id);
                        matroskaExtractor.currentTrack.type = (int) value;
                        break;
                    case 136:
                        matroskaExtractor.checkTrackElement(id);
                        // Only the value 1 sets the flag; 0 or any other value clears it.
                        if (value == 1) {
                            z = true;
                        }
                        matroskaExtractor.currentTrack.flagDefault = z;
                        break;
                    case 155:
                        // Raw ticks go through scaleTime before being stored, as the cue and
                        // cluster times below also do.
                        matroskaExtractor.timecodeUs = matroskaExtractor.scaleTime(value);
                        break;
                    case 159:
                        matroskaExtractor.checkTrackElement(id);
                        matroskaExtractor.currentTrack.channelCount = (int) value;
                        break;
                    case 176:
                        matroskaExtractor.checkTrackElement(id);
                        matroskaExtractor.currentTrack.width = (int) value;
                        break;
                    case 179:
                        matroskaExtractor.checkCueElement(id);
                        matroskaExtractor.cueTimes.add(matroskaExtractor.scaleTime(value));
                        break;
                    case 186:
                        matroskaExtractor.checkTrackElement(id);
                        matroskaExtractor.currentTrack.height = (int) value;
                        break;
                    case 215:
                        matroskaExtractor.checkTrackElement(id);
                        matroskaExtractor.currentTrack.number = (int) value;
                        break;
                    case 231:
                        matroskaExtractor.clusterTimeUs = matroskaExtractor.scaleTime(value);
                        break;
                    case 238:
                        matroskaExtractor.blockAdditionMode = (int) value;
                        break;
                    case 241:
                        // Only the first position after a cue point starts is kept; startElement
                        // clears cuesAdded when a new cue point opens, so later positions in the
                        // same cue point are ignored.
                        if (!matroskaExtractor.cuesAdded) {
                            matroskaExtractor.checkCueElement(id);
                            matroskaExtractor.cuePositions.add(value);
                            matroskaExtractor.cuesAdded = true;
                            break;
                        }
                        break;
                    case 251:
                        // Marks that this child was seen inside the current block group;
                        // startElement clears it when the next block group starts.
                        matroskaExtractor.blockGroupActive = true;
                        break;
                    case 16871:
                        matroskaExtractor.checkTrackElement(id);
                        matroskaExtractor.currentTrack.blockAddIdType = (int) value;
                        break;
                    case 16980:
                        // The compression and encryption ids each accept one value: compression
                        // must be 3 and encryption 5, and anything else fails the parse.
                        if (value != 3) {
                            throw ParserException.a("ContentCompAlgo " + value + " not supported", null);
                        }
                        break;
                    case 17029:
                        if (value < 1 || value > 2) {
                            throw ParserException.a("DocTypeReadVersion " + value + " not supported", null);
                        }
                        break;
                    case 17143:
                        if (value != 1) {
                            throw ParserException.a("EBMLReadVersion " + value + " not supported", null);
                        }
                        break;
                    case 18401:
                        if (value != 5) {
                            throw ParserException.a("ContentEncAlgo " + value + " not supported", null);
                        }
                        break;
                    case 18408:
                        if (value != 1) {
                            throw ParserException.a("AESSettingsCipherMode " + value + " not supported", null);
                        }
                        break;
                    case 21420:
                        // The value is an offset inside the segment, so the segment's start is
                        // added to get an absolute position; e.g. offset 500 in a segment starting
                        // at 1000 gives 1500.
                        matroskaExtractor.seekPosition = value + matroskaExtractor.segmentPosition;
                        break;
                    case 21432:
                        // Stereo mode codes are remapped: 0 to 0, 1 to 2, 3 to 1 and 15 to 3; any
                        // other code leaves the -1 that startElement set.
                        int mode = (int) value;
                        matroskaExtractor.checkTrackElement(id);
                        if (mode != 0) {
                            if (mode != 1) {
                                if (mode != 3) {
                                    if (mode == 15) {
                                        matroskaExtractor.currentTrack.stereoMode = 3;
                                    }
                                } else {
                                    matroskaExtractor.currentTrack.stereoMode = 1;
                                }
                            } else {
                                matroskaExtractor.currentTrack.stereoMode = 2;
                            }
                        } else {
                            matroskaExtractor.currentTrack.stereoMode = 0;
                        }
                        break;
                    case 21680:
                        matroskaExtractor.checkTrackElement(id);
                        matroskaExtractor.currentTrack.displayWidth = (int) value;
                        break;
                    case 21682:
                        matroskaExtractor.checkTrackElement(id);
                        matroskaExtractor.currentTrack.displayUnit = (int) value;
                        break;
                    case 21690:
                        matroskaExtractor.checkTrackElement(id);
                        matroskaExtractor.currentTrack.displayHeight = (int) value;
                        break;
                    case 21930:
                        matroskaExtractor.checkTrackElement(id);
                        if (value == 1) {
                            z = true;
                        }
                        matroskaExtractor.currentTrack.flagForced = z;
                        break;
                    case 21938:
                        matroskaExtractor.checkTrackElement(id);
                        Track track = matroskaExtractor.currentTrack;
                        // A bit depth also marks the track as carrying colour information.
                        track.hasColorInfo = true;
                        track.bitsPerChannel = (int) value;
                        break;
                    case 21998:
                        matroskaExtractor.checkTrackElement(id);
                        matroskaExtractor.currentTrack.maxBlockAdditionId = (int) value;
                        break;
                    case 22186:
                        matroskaExtractor.checkTrackElement(id);
                        matroskaExtractor.currentTrack.codecDelayNs = value;
                        break;
                    case 22203:
                        matroskaExtractor.checkTrackElement(id);
                        matroskaExtractor.currentTrack.seekPreRollNs = value;
                        break;
                    case 25188:
                        matroskaExtractor.checkTrackElement(id);
                        matroskaExtractor.currentTrack.audioBitDepth = (int) value;
                        break;
                    case 30114:
                        // Block duration stays in raw ticks, unlike the scaled times above, and
                        // goes back to 0 when a new block group starts.
                        matroskaExtractor.blockDurationTicks = value;
                        break;
                    case 30321:
                        matroskaExtractor.checkTrackElement(id);
                        // Projection codes 0 to 3 map to themselves; any other code leaves the -1
                        // default.
                        int projection = (int) value;
                        if (projection != 0) {
                            if (projection != 1) {
                                if (projection != 2) {
                                    if (projection == 3) {
                                        matroskaExtractor.currentTrack.projectionType = 3;
                                    }
                                } else {
                                    matroskaExtractor.currentTrack.projectionType = 2;
                                }
                            } else {
                                matroskaExtractor.currentTrack.projectionType = 1;
                            }
                        } else {
                            matroskaExtractor.currentTrack.projectionType = 0;
                        }
                        break;
                    case 2352003:
                        matroskaExtractor.checkTrackElement(id);
                        matroskaExtractor.currentTrack.defaultSampleDuration = (int) value;
                        break;
                    case 2807729:
                        matroskaExtractor.timecodeScale = value;
                        break;
                    default:
                        switch (id) {
                            case 21945:
                                matroskaExtractor.checkTrackElement(id);
                                // Colour range codes are swapped: 1 becomes 2 and 2 becomes 1; any
                                // other code leaves -1.
                                int range = (int) value;
                                if (range != 1) {
                                    if (range == 2) {
                                        matroskaExtractor.currentTrack.colorRange = 1;
                                    }
                                } else {
                                    matroskaExtractor.currentTrack.colorRange = 2;
                                }
                                break;
                            case 21946:
                                matroskaExtractor.checkTrackElement(id);
                                // A -1 from ElementCodes means the code has no mapping, and the
                                // track keeps its current value.
                                int transfer = ElementCodes.transferCode((int) value);
                                if (transfer != -1) {
                                    matroskaExtractor.currentTrack.colorTransfer = transfer;
                                }
                                break;
                            case 21947:
                                matroskaExtractor.checkTrackElement(id);
                                Track colorTrack = matroskaExtractor.currentTrack;
                                // Unlike the transfer case, this marks colour info as present even
                                // when the space code has no mapping.
                                colorTrack.hasColorInfo = true;
                                int space = ElementCodes.spaceCode((int) value);
                                if (space != -1) {
                                    matroskaExtractor.currentTrack.colorSpace = space;
                                    break;
                                }
                                break;
                            case 21948:
                                matroskaExtractor.checkTrackElement(id);
                                // These replace the 1000 and 200 defaults set when the track entry
                                // started.
                                matroskaExtractor.currentTrack.maxContentLuminance = (int) value;
                                break;
                            case 21949:
                                matroskaExtractor.checkTrackElement(id);
                                matroskaExtractor.currentTrack.maxFrameAverageLuminance = (int) value;
                                break;
                        }
                }
            } else if (value != 1) {
                throw ParserException.a("ContentEncodingScope " + value + " not supported", null);
            }
        } else if (value != 0) {
            throw ParserException.a("ContentEncodingOrder " + value + " not supported", null);
        }
    }

    /**
     * Always logs the error; when the dispatcher has a handler, an error event is also posted to
     * it, so listeners run on that handler's thread. With no handler the error is only logged.
     */
    public final void onAudioSinkError(Exception exc) {
        Logger.errorWithThrowable("MediaCodecAudioRenderer", "Audio sink error", exc);
        AudioEventDispatcher audioEventDispatcher = ((AudioRenderer) this.target).eventDispatcher;
        Handler handler = audioEventDispatcher.handler;
        if (handler != null) {
            handler.post(new AudioErrorEvent(audioEventDispatcher, exc, 1));
        }
    }

    /**
     * Turns a batch of samples into a map of records keyed by id, each pairing the sample's
     * current values with the previous ones for the same id, and updates target, a LongSparseArray
     * of SyncRecords, for the next batch. A sample with no stored record uses its own time and
     * position as the previous values and false as the previous active flag, so nothing seems to
     * have changed for it.
     */
    public final ProcessedEvent buildSampleTable(Q1_2 sampleBatch, TimeMapper timeMapper) {
        LongSparseArray changes = new LongSparseArray(((List) sampleBatch.b).size());
        List samples = (List) sampleBatch.b;
        int count = samples.size();
        for (int index = 0; index < count; index++) {
            SampleInfo sampleInfo = (SampleInfo) samples.get(index);
            LongSparseArray previous = (LongSparseArray) this.target;
            SyncRecord syncRecord = (SyncRecord) previous.get(sampleInfo.id);
            long previousTime;
            long previousPosition;
            boolean previousActive;
            if (syncRecord == null) {
                previousTime = sampleInfo.time;
                previousPosition = sampleInfo.position;
                previousActive = false;
            } else {
                // Stored positions are raw, so they pass through the mapper when read back; the
                // cast requires the mapper to be a LayoutMapper.
                previousPosition = ((LayoutMapper) timeMapper).toLocal(syncRecord.position);
                previousTime = syncRecord.time;
                previousActive = syncRecord.active;
            }
            changes.put(sampleInfo.id, new SampleRecord(sampleInfo.id, sampleInfo.time, sampleInfo.position, sampleInfo.active, sampleInfo.pressure, previousTime, previousPosition, previousActive, sampleInfo.type, sampleInfo.history, sampleInfo.delta, sampleInfo.originalPosition));
            // Active samples overwrite their record with the current time and raw position, so the
            // next batch compares against this one.
            if (sampleInfo.active) {
                previous.put(sampleInfo.id, new SyncRecord(sampleInfo.time, sampleInfo.rawPosition, sampleInfo.active));
            } else {
                // Inactive samples drop their record by marking its slot as deleted.
                int slot = ArraySearch.binarySearch(previous.keys, previous.size, sampleInfo.id);
                // The search runs directly on the array's keys and size; a negative slot means the
                // id has no record and nothing changes. Setting garbage records that the array now
                // holds a deleted slot.
                if (slot >= 0) {
                    Object[] values = previous.values;
                    Object stored = values[slot];
                    Object deleted = Sentinels.DELETED;
                    if (stored != deleted) {
                        values[slot] = deleted;
                        previous.garbage = true;
                    }
                }
            }
        }
        // The result keeps the original batch next to the new records.
        return new ProcessedEvent(changes, sampleBatch);
    }

    /**
     * Handles the start of an element: by id it resets block, cue-point or seek-entry state, opens
     * a new track entry, records the segment, replaces the cue stores or sends the seek map once.
     * Ids not listed are ignored.
     */
    public final void startElement(long contentPosition, int id, long contentSize) throws ParserException {
        MatroskaExtractor matroskaExtractor = (MatroskaExtractor) this.target;
        Logger.log(matroskaExtractor.output);
        // A new block group clears the flag and duration ticks, so values from the previous group
        // do not carry over.
        if (id == 160) {
            matroskaExtractor.blockGroupActive = false;
            matroskaExtractor.blockDurationTicks = 0L;
            return;
        }
        if (id == 174) {
            // -1 serves as the unset value for the numeric fields; later elements overwrite them,
            // and any field never given keeps its default here, such as one channel at 8000 Hz
            // with language eng.
            Track track = new Track();
            track.width = -1;
            track.height = -1;
            track.bitsPerChannel = -1;
            track.displayWidth = -1;
            track.displayHeight = -1;
            track.displayUnit = 0;
            track.projectionType = -1;
            track.projectionYaw = 0.0f;
            track.projectionPitch = 0.0f;
            track.projectionRoll = 0.0f;
            track.projectionData = null;
            track.stereoMode = -1;
            track.hasColorInfo = false;
            track.colorSpace = -1;
            track.colorTransfer = -1;
            track.colorRange = -1;
            track.maxContentLuminance = 1000;
            track.maxFrameAverageLuminance = 200;
            track.primaryRChromaticityX = -1.0f;
            track.primaryRChromaticityY = -1.0f;
            track.primaryGChromaticityX = -1.0f;
            track.primaryGChromaticityY = -1.0f;
            track.primaryBChromaticityX = -1.0f;
            track.primaryBChromaticityY = -1.0f;
            track.whitePointChromaticityX = -1.0f;
            track.whitePointChromaticityY = -1.0f;
            track.maxMasteringLuminance = -1.0f;
            track.minMasteringLuminance = -1.0f;
            track.channelCount = 1;
            track.audioBitDepth = -1;
            track.sampleRate = 8000;
            track.codecDelayNs = 0L;
            track.seekPreRollNs = 0L;
            track.flagDefault = true;
            track.language = "eng";
            matroskaExtractor.currentTrack = track;
            return;
        }
        if (id == 187) {
            // A new cue point allows one more cue position to be recorded by applyIntegerElement.
            matroskaExtractor.cuesAdded = false;
            return;
        }
        if (id == 19899) {
            // Both seek fields go back to -1 before the children of a new seek entry are read.
            matroskaExtractor.seekIdLength = -1;
            matroskaExtractor.seekPosition = -1L;
            return;
        }
        if (id == 20533) {
            matroskaExtractor.checkTrackElement(id);
            matroskaExtractor.currentTrack.hasContentEncryption = true;
            return;
        }
        if (id == 21968) {
            matroskaExtractor.checkTrackElement(id);
            matroskaExtractor.currentTrack.hasColorInfo = true;
            return;
        }
        // The first segment records its content position and size. A second start at the same
        // position is accepted, but one at any other position fails with ParserException.
        if (id == 408125543) {
            long segmentPosition = matroskaExtractor.segmentPosition;
            if (segmentPosition == -1 || segmentPosition == contentPosition) {
                matroskaExtractor.segmentPosition = contentPosition;
                matroskaExtractor.segmentOffset = contentSize;
                return;
            }
            throw ParserException.a("Multiple Segment elements not supported", null);
        }
        if (id == 475249515) {
            // Fresh stores replace any earlier cue data, so only the times and positions of the
            // last cues element remain.
            matroskaExtractor.cueTimes = new ElementTrackStore();
            matroskaExtractor.cuePositions = new ElementTrackStore();
            return;
        }
        if (id != 524531317) {
            return;
        }
        // The seek map is sent at most once. For a live stream whose last cluster position is
        // known, sending is put off by setting needsSeekTable instead.
        if (matroskaExtractor.seekMapSent) {
            return;
        }
        if (matroskaExtractor.live && matroskaExtractor.lastClusterPosition != -1) {
            matroskaExtractor.needsSeekTable = true;
        } else {
            matroskaExtractor.output.seekMap(new SeekPointMap(matroskaExtractor.segmentDuration));
            matroskaExtractor.seekMapSent = true;
        }
    }

    /**
     * Stores string elements: codec id, name and language go to the current track, and the
     * document type must be exactly webm or matroska, compared case-sensitively. Other ids are
     * ignored.
     */
    public final void applyStringElement(int id, String str) throws ParserException {
        MatroskaExtractor matroskaExtractor = (MatroskaExtractor) this.target;
        matroskaExtractor.getClass();
        if (id == 134) {
            matroskaExtractor.checkTrackElement(id);
            matroskaExtractor.currentTrack.codecId = str;
            return;
        }
        if (id == 17026) {
            if ("webm".equals(str) || "matroska".equals(str)) {
                return;
            }
            throw ParserException.a("DocType " + str + " not supported", null);
        }
        if (id != 21358) {
            if (id != 2274716) {
                return;
            }
            matroskaExtractor.checkTrackElement(id);
            matroskaExtractor.currentTrack.language = str;
            return;
        }
        matroskaExtractor.checkTrackElement(id);
        matroskaExtractor.currentTrack.name = str;
    }

    /**
     * Maps numeric source codes to statuses: -30 gives TCF, -20 and 0 both give API, -10 MANIFEST,
     * 30 INITIALIZATION, and any other value UNSET; e.g. code 5 stores UNSET for the type.
     */
    public final void setConsentFromCode(ConsentType consentType, int code) {
        ConsentStatus2 consentStatus2 = ConsentStatus2.UNSET;
        if (code != -30) {
            if (code != -20) {
                if (code == -10) {
                    consentStatus2 = ConsentStatus2.MANIFEST;
                } else if (code != 0) {
                    if (code == 30) {
                        consentStatus2 = ConsentStatus2.INITIALIZATION;
                    }
                } else {
                    consentStatus2 = ConsentStatus2.API;
                }
            } else {
                consentStatus2 = ConsentStatus2.API;
            }
        } else {
            consentStatus2 = ConsentStatus2.TCF;
        }
        ((EnumMap) this.target).put(consentType, consentStatus2);
    }

    /**
     * Any existing status for the type is replaced; a null status is stored as is, and toString
     * later prints it as UNSET.
     */
    public final void setConsent(ConsentType consentType, ConsentStatus2 consentStatus2) {
        ((EnumMap) this.target).put(consentType, consentStatus2);
    }

    /**
     * Saves a route built from the bundle, together with the current wall-clock time, only on the
     * worker thread and only while measurement is enabled. The screen name falls back to auto when
     * null or empty, and each bundle key becomes a query parameter: name null and bundle {id="7"}
     * give the route auto?id=7.
     */
    public final void setCurrentScreen(Bundle bundle, String str) {
        AppMeasurementContext appMeasurementContext = (AppMeasurementContext) this.target;
        MeasurementWorker worker = appMeasurementContext.worker;
        AppMeasurementContext.checkActive(worker);
        worker.checkOnWorkerThread();
        if (appMeasurementContext.isDisabled()) {
            return;
        }
        String route;
        // An empty bundle yields no route, so nothing is saved even when a screen name was given.
        if (bundle.isEmpty()) {
            route = null;
        } else {
            String screen = str == null || str.isEmpty() ? "auto" : str;
            Uri.Builder builder = new Uri.Builder();
            builder.path(screen);
            for (String key : bundle.keySet()) {
                builder.appendQueryParameter(key, bundle.getString(key));
            }
            route = builder.build().toString();
        }
        if (TextUtils.isEmpty(route)) {
            return;
        }
        MeasurementStore measurementStore = appMeasurementContext.store;
        AppMeasurementContext.checkInitialized(measurementStore);
        // Route and time are written one after the other; hasRecordedFirstOpen reads only the
        // time.
        measurementStore.savedScreen.set(route);
        AppMeasurementContext.checkInitialized(measurementStore);
        appMeasurementContext.clock.getClass();
        long now = System.currentTimeMillis();
        measurementStore.savedScreenTime.set(now);
    }

    /**
     * True once a time above 0 has been saved, which in this class only setCurrentScreen does.
     */
    public final boolean hasRecordedFirstOpen() {
        MeasurementStore measurementStore = ((AppMeasurementContext) this.target).store;
        AppMeasurementContext.checkInitialized(measurementStore);
        return measurementStore.savedScreenTime.get() > 0;
    }

    /**
     * Without a saved time the result is false, not expired. Otherwise elapsed wall-clock time is
     * compared with the configured timeout: for a time saved at 1000 ms and a timeout of 500 ms,
     * the result turns true once now passes 1500 ms.
     */
    public final boolean isFirstOpenExpired() {
        if (!hasRecordedFirstOpen()) {
            return false;
        }
        AppMeasurementContext appMeasurementContext = (AppMeasurementContext) this.target;
        appMeasurementContext.clock.getClass();
        long now = System.currentTimeMillis();
        MeasurementStore measurementStore = appMeasurementContext.store;
        AppMeasurementContext.checkInitialized(measurementStore);
        long elapsed = now - measurementStore.savedScreenTime.get();
        ConfigEntry configEntry = MeasurementFlags.SCREEN_TIMEOUT;
        return elapsed > appMeasurementContext.config.getLong(null, configEntry);
    }

    @Override
    public void load(InitCallback initCallback) {
        // At most one thread and none kept idle: with core size 0 and core timeout allowed, the
        // thread ends 15 seconds after the queue empties, and the unbounded deque holds any
        // further tasks.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque(), new NamedThreadFactory("EmojiCompatInitializer", 1));
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        // The task also receives the executor it runs on.
        threadPoolExecutor.execute(new AnalyticsDispatchTask(this, initCallback, threadPoolExecutor, 4));
    }

    @Override
    public Object get() {
        // Asks the provider for the context on every call and returns its package name; a null
        // name throws NullPointerException instead of being returned.
        String packageName = ((Context) ((ContextProvider) this.target).get()).getPackageName();
        if (packageName != null) {
            return packageName;
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Type getType() {
        return (Type) this.target;
    }

    @Override
    public void onResult(AnalyticsConnector analyticsConnector) {
        // Replaces target with the connector, after which onAnalyticsEvent forwards events; while
        // target is null, events are dropped.
        this.target = analyticsConnector;
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null);
        }
    }

    /**
     * Only a true value adds the id to the accumulator; false leaves it unchanged.
     */
    public final void setFlag(int id, boolean z) {
        ElementAccumulator elementAccumulator = (ElementAccumulator) this.target;
        if (z) {
            elementAccumulator.add(id);
        } else {
            elementAccumulator.getClass();
        }
    }

    @Override
    public void logErrorEvent(String str, String str2, Bundle bundle) {
        AnalyticsService analyticsService = (AnalyticsService) this.target;
        if (!TextUtils.isEmpty(str)) {
            ((AppMeasurementContext) analyticsService.context).getClass();
            throw new IllegalStateException("Unexpected call on client side");
        }
        ((AppMeasurementContext) analyticsService.context).clock.getClass();
        analyticsService.logEvent("auto", "_err", bundle, true, true, System.currentTimeMillis());
    }

    @Override
    public Object run(ResumeHandle resumeHandle) {
        // Wraps the flow's shared source in a collector and hands it to the coroutine helper with
        // the caller's resume handle; the helper's result is returned unchanged.
        SharedState source = ((ScopedFlow) this.target).source;
        StateCollector stateCollector = new StateCollector(source, 0);
        return CoroutineUtils.collect(stateCollector, resumeHandle);
    }

    @Override
    public f0_2 o() {
        // Returns the options bundle itself, not a copy, so changes made through the result show
        // up in this configuration.
        return (MutableOptionsBundle) this.target;
    }

    @Override
    public void onFailure(Throwable th) {
        // Kind 6 reports an encoder configuration failure; every other kind treats target as a
        // capture session holder.
        switch (this.kind) {
            case 6:
                Logger2.warnWithThrowable("VideoEncoderSession", "VideoEncoder configuration failed.", th);
                ((EncoderController) this.target).onConfigureFailed();
                break;
            default:
                // The holder's lock is held for the whole check, so the state cannot change
                // between reading it and closing.
                synchronized (((CaptureSessionHolder) this.target).lock) {
                    ((CaptureSessionHolder) this.target).opener.stop();
                    switch (SessionStateMap.$SwitchMap$session$SessionState[((CaptureSessionHolder) this.target).state.ordinal()]) {
                        case 4:
                        case 6:
                        case 7:
                            // The opener is stopped in every state. Only the states mapped to 4, 6
                            // and 7 go on to close, and a CancellationException skips both the
                            // warning and the close.
                            if (!(th instanceof CancellationException)) {
                                Logger2.warnWithThrowable("CaptureSession", "Opening session with fail " + ((CaptureSessionHolder) this.target).state, th);
                                ((CaptureSessionHolder) this.target).finishClose();
                            }
                            break;
                    }
                }
                break;
        }
    }

    @Override
    public void onSuccess(Object obj) {
        // The results carry nothing to act on; the casts only check their type.
        switch (this.kind) {
            case 6: {
                ResultHolder result = (ResultHolder) obj;
                break;
            }
            default: {
                Void ignored = (Void) obj;
                break;
            }
        }
    }

    @Override
    public androidx.camera.core.impl.N_2 q() {
        // Returns the same shared constant on every call.
        return androidx.camera.core.impl.l0_2.c;
    }

    @Override
    public K0_2 r() {
        // Each call builds a new result from the current options bundle.
        return new androidx.camera.core.impl.X_2(androidx.camera.core.impl.l0_2.a((MutableOptionsBundle) this.target));
    }

    @Override
    public Object animate(AnimationTarget animationTarget, Float offset, Float velocity, MotionState motionState, MotionConfig motionConfig) {
        // The decay starts from value 0 at the current velocity; the distance passed keeps the
        // offset's size but takes the velocity's sign, e.g. offset -30 and velocity 400 give 30.
        float offsetValue = offset.floatValue();
        float velocityValue = velocity.floatValue();
        FloatPair initial = AnimationSpecs.pairOf(0.0f, velocityValue);
        float magnitude = Math.abs(offsetValue);
        Object result = FlingDecay.decay(animationTarget, Math.signum(velocityValue) * magnitude, offsetValue, initial, (DecayParams) this.target, motionState, motionConfig);
        // The suspension marker passes through unchanged; any other result is cast to MotionResult
        // first and fails if it has another type.
        return result != CoroutineSingletons.COROUTINE_SUSPENDED ? (MotionResult) result : result;
    }

    /**
     * Reads the binary payload of an element. Ids 161 and 163 parse a block header once, tracked
     * by blockState, and then read each frame; the other ids copy or skip raw bytes for the
     * current track or extractor, and any other id throws ParserException.
     */
    public final void readBlockData(int id, int size, ExtractorInput extractorInput) throws ParserException, DataReadException, SourceException, StreamException, InvalidDataException, ReadException, InputException, EOFException, InterruptedIOException {
        MatroskaExtractor matroskaExtractor = (MatroskaExtractor) this.target;
        SparseArray tracks = matroskaExtractor.tracks;
        int offset = 4;
        if (id != 161 && id != 163) {
            if (id == 165) {
                // Extra block data is read only while a block is in progress; for VP9 tracks with
                // addition mode 4 it is kept in blockData, and otherwise it is skipped.
                if (matroskaExtractor.blockState == 2) {
                    Track track = (Track) tracks.get(matroskaExtractor.blockTrackNumber);
                    if (matroskaExtractor.blockAdditionMode == 4 && "V_VP9".equals(track.codecId)) {
                        ByteArrayReader blockData = matroskaExtractor.blockData;
                        blockData.reset(size);
                        extractorInput.readFully(blockData.data, 0, size, false);
                        return;
                    }
                    extractorInput.skipFully(size);
                    return;
                }
                return;
            }
            if (id == 16877) {
                matroskaExtractor.checkTrackElement(id);
                Track track = matroskaExtractor.currentTrack;
                int addIdType = track.blockAddIdType;
                // Config bytes are kept only for the two block-addition types checked here; any
                // other type skips the payload.
                if (addIdType == 1685485123 || addIdType == 1685480259) {
                    byte[] config = new byte[size];
                    track.dolbyVisionConfig = config;
                    extractorInput.readFully(config, 0, size, false);
                    return;
                }
                extractorInput.skipFully(size);
                return;
            }
            if (id == 16981) {
                matroskaExtractor.checkTrackElement(id);
                Track track = matroskaExtractor.currentTrack;
                byte[] strippedBytes = new byte[size];
                track.sampleStrippedBytes = strippedBytes;
                extractorInput.readFully(strippedBytes, 0, size, false);
                return;
            }
            if (id == 18402) {
                // The payload becomes the key id of a new encryption entry on the current track.
                byte[] keyId = new byte[size];
                extractorInput.readFully(keyId, 0, size, false);
                matroskaExtractor.checkTrackElement(id);
                matroskaExtractor.currentTrack.encryptionData = new SampleEncryption(1, 0, 0, keyId);
                return;
            }
            if (id == 21419) {
                // A seek id of up to 4 bytes is right-aligned in the zeroed scratch buffer and
                // read as one unsigned big-endian integer; e.g. the two bytes 12 34 land in the
                // last two slots and give 0x1234. Zeroing first keeps bytes from an earlier read
                // out of the high positions.
                if (size < 0 || size > 4) {
                    throw ParserException.a("SeekID size " + size + " not supported", null);
                }
                ByteArrayReader scratchBuffer = matroskaExtractor.scratchBuffer;
                Arrays.fill(scratchBuffer.data, (byte) 0);
                extractorInput.readFully(scratchBuffer.data, 4 - size, size, false);
                scratchBuffer.setPosition(0);
                matroskaExtractor.seekIdLength = (int) scratchBuffer.readUnsignedInt();
                return;
            }
            if (id != 25506) {
                if (id != 30322) {
                    throw ParserException.a("Unexpected id: " + id, null);
                }
                matroskaExtractor.checkTrackElement(id);
                Track track = matroskaExtractor.currentTrack;
                byte[] projectionData = new byte[size];
                track.projectionData = projectionData;
                extractorInput.readFully(projectionData, 0, size, false);
                return;
            }
            matroskaExtractor.checkTrackElement(id);
            byte[] codecPrivate = new byte[size];
            matroskaExtractor.currentTrack.codecPrivate = codecPrivate;
            extractorInput.readFully(codecPrivate, 0, size, false);
        } else {
            int state = matroskaExtractor.blockState;
            ByteArrayReader blockBuffer = matroskaExtractor.blockBuffer;
            // State 0 means a new block: the track-number varint is read, its length kept as the
            // header size, and the buffer emptied for the fixed header bytes that follow.
            if (state == 0) {
                VarintReader varintReader = matroskaExtractor.varintReader;
                matroskaExtractor.blockTrackNumber = (int) varintReader.readVarint(extractorInput, false, true, 8);
                matroskaExtractor.blockHeaderSize = varintReader.lastLength;
                matroskaExtractor.timecodeUs = -9223372036854775807L;
                matroskaExtractor.blockState = 1;
                blockBuffer.reset(0);
            }
            Track track = (Track) tracks.get(matroskaExtractor.blockTrackNumber);
            // Blocks for unknown tracks are skipped whole, minus the header bytes already
            // consumed, and the state goes back to 0 for the next block.
            if (track == null) {
                extractorInput.skipFully(size - matroskaExtractor.blockHeaderSize);
                matroskaExtractor.blockState = 0;
                return;
            }
            // Dereferencing output fails at once with NullPointerException if the track has no
            // output.
            track.output.getClass();
            if (matroskaExtractor.blockState == 1) {
                matroskaExtractor.ensureReadable(extractorInput, 3);
                // Bits 1 and 2 of the third header byte give the lacing: 0 none, 1 runs of 255, 2
                // fixed-size and 3 EBML.
                int lacing = (blockBuffer.data[2] & 6) >> 1;
                if (lacing == 0) {
                    // Without lacing the single frame is what remains after the varint and three
                    // fixed bytes; e.g. size 100 with a 1-byte varint gives 96.
                    matroskaExtractor.sampleCount = 1;
                    int[] sizes = matroskaExtractor.sampleSizes;
                    if (sizes == null) {
                        sizes = new int[1];
                    } else if (sizes.length < 1) {
                        sizes = new int[Math.max(sizes.length * 2, 1)];
                    }
                    matroskaExtractor.sampleSizes = sizes;
                    sizes[0] = (size - matroskaExtractor.blockHeaderSize) - 3;
                } else {
                    matroskaExtractor.ensureReadable(extractorInput, 4);
                    // With lacing, the fourth header byte holds the frame count minus one, so 0
                    // means one frame and 255 means 256. The sizes array is kept across blocks
                    // and, when too small, grows to at least double its length.
                    int count = (blockBuffer.data[3] & 255) + 1;
                    matroskaExtractor.sampleCount = count;
                    int[] sizes = matroskaExtractor.sampleSizes;
                    if (sizes == null) {
                        sizes = new int[count];
                    } else if (sizes.length < count) {
                        sizes = new int[Math.max(sizes.length * 2, count)];
                    }
                    matroskaExtractor.sampleSizes = sizes;
                    if (lacing == 2) {
                        // Fixed-size lacing: every frame gets an equal share of the payload.
                        int payload = size - matroskaExtractor.blockHeaderSize - 4;
                        int frames = matroskaExtractor.sampleCount;
                        // Example: size 100, a 1-byte varint and 3 frames give payload 95 and 31
                        // bytes per frame; integer division drops the remainder.
                        Arrays.fill(sizes, 0, frames, payload / frames);
                    } else if (lacing == 1) {
                        // Xiph lacing: each size is a run of 255 bytes ended by a smaller byte.
                        int index = 0;
                        int total = 0;
                        int last;
                        while (true) {
                            last = matroskaExtractor.sampleCount - 1;
                            if (index >= last) {
                                break;
                            }
                            // Example: bytes 255, 255 and 10 add up to 520 for this frame. The
                            // last frame's size is not stored in the lace and is worked out after
                            // the loop.
                            matroskaExtractor.sampleSizes[index] = 0;
                            while (true) {
                                int next = offset + 1;
                                matroskaExtractor.ensureReadable(extractorInput, next);
                                int part = blockBuffer.data[offset] & 255;
                                int sum = matroskaExtractor.sampleSizes[index] += part;
                                if (part != 255) {
                                    total += sum;
                                    index++;
                                    offset = next;
                                    break;
                                }
                                offset = next;
                            }
                        }
                        // The last frame takes the rest: total size minus the varint, the header
                        // and lace bytes up to offset, and the earlier frames; e.g. size 200, a
                        // 1-byte varint, offset 6 and earlier frames totalling 150 leave 43.
                        matroskaExtractor.sampleSizes[last] = size - matroskaExtractor.blockHeaderSize - offset - total;
                    } else {
                        if (lacing != 3) {
                            throw ParserException.a("Unexpected lacing value: " + lacing, null);
                        }
                        // EBML lacing: the first size is a varint, later ones are signed differences.
                        int index = 0;
                        int total = 0;
                        int last;
                        while (true) {
                            last = matroskaExtractor.sampleCount - 1;
                            if (index >= last) {
                                break;
                            }
                            matroskaExtractor.sampleSizes[index] = 0;
                            int next = offset + 1;
                            matroskaExtractor.ensureReadable(extractorInput, next);
                            // An all-zero first byte carries no length marker and is rejected.
                            if (blockBuffer.data[offset] == 0) {
                                throw ParserException.a("No valid varint length mask found", null);
                            }
                            int width = 0;
                            long value;
                            while (true) {
                                if (width >= 8) {
                                    value = 0L;
                                    offset = next;
                                    break;
                                }
                                // The first set bit gives the number of extra bytes: 0x81 has it
                                // at the top, so width 0 and value 1, while 0x40 0x05 has width 1
                                // and value 5.
                                int mask = 1 << (7 - width);
                                if ((blockBuffer.data[offset] & mask) == 0) {
                                    width++;
                                    continue;
                                }
                                int end = next + width;
                                matroskaExtractor.ensureReadable(extractorInput, end);
                                value = blockBuffer.data[offset] & 255 & ~mask;
                                for (; next < end; next++) {
                                    value = value << 8 | blockBuffer.data[next] & 255;
                                }
                                if (index > 0) {
                                    // Sizes after the first are stored as biased differences;
                                    // subtracting 2^(7w+6) - 1 centres them, so with width 0 the
                                    // byte 0xC0 gives 64 - 63 = 1, one byte more than the previous
                                    // frame.
                                    value -= (1L << (width * 7 + 6)) - 1L;
                                }
                                offset = end;
                                break;
                            }
                            // The decoded value must fit in an int before it is added to the
                            // previous size.
                            if (value < -2147483648L || value > 2147483647L) {
                                throw ParserException.a("EBML lacing sample size out of range.", null);
                            }
                            int sampleSize = (int) value;
                            int[] sizesSoFar = matroskaExtractor.sampleSizes;
                            if (index != 0) {
                                sampleSize += sizesSoFar[index - 1];
                            }
                            sizesSoFar[index] = sampleSize;
                            total += sampleSize;
                            index++;
                        }
                        // As with the 255-run lacing, the last frame takes what remains after the
                        // varint, the header and lace bytes, and the earlier frames.
                        matroskaExtractor.sampleSizes[last] = size - matroskaExtractor.blockHeaderSize - offset - total;
                    }
                }
                byte[] header = blockBuffer.data;
                // Block time is the cluster time plus a signed 16-bit offset from the first two
                // header bytes; the first byte keeps its sign, so bytes FF F6 give -10 before
                // scaling.
                matroskaExtractor.blockTimeUs = matroskaExtractor.clusterTimeUs + matroskaExtractor.scaleTime((header[1] & 255) | (header[0] << 8));
                // Flag 1 is set for every frame of a type-2 track, or for id 163 when the top bit
                // of the third header byte is set; otherwise the flag is 0.
                matroskaExtractor.blockFlags = (track.type == 2 || (id == 163 && (header[2] & 128) == 128)) ? 1 : 0;
                // State 2 marks the header as done, so a later call for the same block skips
                // straight to frame reading and keeps sampleIndex.
                matroskaExtractor.blockState = 2;
                matroskaExtractor.sampleIndex = 0;
            }
            // For id 163 each frame is read and committed at a time spaced by the track's default
            // duration divided by 1000; e.g. index 2 with duration 40000 adds 80 to the block
            // time. The state then goes back to 0.
            if (id == 163) {
                while (true) {
                    int sampleIndex = matroskaExtractor.sampleIndex;
                    if (sampleIndex >= matroskaExtractor.sampleCount) {
                        break;
                    }
                    int written = matroskaExtractor.readSampleData(extractorInput, track, matroskaExtractor.sampleSizes[sampleIndex], false);
                    long blockTime = matroskaExtractor.blockTimeUs;
                    matroskaExtractor.commitSample(track, ((matroskaExtractor.sampleIndex * track.defaultSampleDuration) / 1000) + blockTime, matroskaExtractor.blockFlags, written, 0);
                    matroskaExtractor.sampleIndex++;
                }
                matroskaExtractor.blockState = 0;
                return;
            }
            // The other block id only reads frame data, replacing each entry in sampleSizes with
            // what readSampleData returns; the state stays 2, which lets a following extra-data
            // element pass the blockState check above.
            while (true) {
                int sampleIndex = matroskaExtractor.sampleIndex;
                if (sampleIndex >= matroskaExtractor.sampleCount) {
                    return;
                }
                int[] sizes = matroskaExtractor.sampleSizes;
                sizes[sampleIndex] = matroskaExtractor.readSampleData(extractorInput, track, sizes[sampleIndex], true);
                matroskaExtractor.sampleIndex++;
            }
        }
    }

    @Override
    public String toString() {
        // Kind 8 writes the leading '1' and then one status code per consent type in declaration
        // order, writing missing types as UNSET; fromConsentString reads this form back. Other
        // kinds use Object's default form, which also appears in the image-capture error message.
        switch (this.kind) {
            case 8:
                StringBuilder sb = new StringBuilder("1");
                for (ConsentType consentType : ConsentType.values()) {
                    ConsentStatus2 consentStatus2 = (ConsentStatus2) ((EnumMap) this.target).get(consentType);
                    if (consentStatus2 == null) {
                        consentStatus2 = ConsentStatus2.UNSET;
                    }
                    sb.append(ConsentStatus2.toCode(consentStatus2));
                }
                return sb.toString();
            default:
                return super.toString();
        }
    }

    @Override
    public void onAnalyticsEvent(Bundle bundle, String str) {
        // Events go out as breadcrumbs: the prefix $A$: plus the JSON from bundleToJson, stamped
        // with milliseconds since the dispatcher's start time and queued on the recorder. A
        // serialization failure only logs a warning and drops the event.
        AnalyticsConnector analyticsConnector = (AnalyticsConnector) this.target;
        if (analyticsConnector != null) {
            try {
                String serialized = bundleToJson(bundle, str);
                String breadcrumb = "$A$:".concat(serialized);
                CallbackDispatcher callbackDispatcher = analyticsConnector.dispatcher;
                callbackDispatcher.getClass();
                long elapsed = System.currentTimeMillis() - callbackDispatcher.startTimeMs;
                EventRecorder eventRecorder = callbackDispatcher.recorder;
                eventRecorder.getClass();
                BreadcrumbEvent breadcrumbEvent = new BreadcrumbEvent(eventRecorder, elapsed, breadcrumb);
                eventRecorder.eventQueue.submit(breadcrumbEvent);
            } catch (JSONException unused) {
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null);
            }
        }
    }

    @Override
    public Object subscribe(EmitterSource emitterSource) {
        // The subscriber is registered for the source's completion through a wrapper before it is
        // returned.
        EmitterSubscriber emitterSubscriber = new EmitterSubscriber(emitterSource);
        emitterSource.onCompletion(new Wrapper(emitterSubscriber));
        return emitterSubscriber;
    }

    /**
     * Float elements: one id sets the sample rate, truncated to int, another the duration,
     * truncated to long, and the rest write colour or projection values into the current track;
     * ids not listed are ignored. Example: 44100.9 stores the sample rate 44100.
     */
    public final void applyFloatElement(double d, int id) throws ParserException {
        MatroskaExtractor matroskaExtractor = (MatroskaExtractor) this.target;
        if (id == 181) {
            matroskaExtractor.checkTrackElement(id);
            matroskaExtractor.currentTrack.sampleRate = (int) d;
            return;
        }
        if (id == 17545) {
            matroskaExtractor.duration = (long) d;
            return;
        }
        switch (id) {
            // The chromaticity and mastering values replace the -1 defaults set when the track
            // entry started.
            case 21969:
                matroskaExtractor.checkTrackElement(id);
                matroskaExtractor.currentTrack.primaryRChromaticityX = (float) d;
                break;
            case 21970:
                matroskaExtractor.checkTrackElement(id);
                matroskaExtractor.currentTrack.primaryRChromaticityY = (float) d;
                break;
            case 21971:
                matroskaExtractor.checkTrackElement(id);
                matroskaExtractor.currentTrack.primaryGChromaticityX = (float) d;
                break;
            case 21972:
                matroskaExtractor.checkTrackElement(id);
                matroskaExtractor.currentTrack.primaryGChromaticityY = (float) d;
                break;
            case 21973:
                matroskaExtractor.checkTrackElement(id);
                matroskaExtractor.currentTrack.primaryBChromaticityX = (float) d;
                break;
            case 21974:
                matroskaExtractor.checkTrackElement(id);
                matroskaExtractor.currentTrack.primaryBChromaticityY = (float) d;
                break;
            case 21975:
                matroskaExtractor.checkTrackElement(id);
                matroskaExtractor.currentTrack.whitePointChromaticityX = (float) d;
                break;
            case 21976:
                matroskaExtractor.checkTrackElement(id);
                matroskaExtractor.currentTrack.whitePointChromaticityY = (float) d;
                break;
            case 21977:
                matroskaExtractor.checkTrackElement(id);
                matroskaExtractor.currentTrack.maxMasteringLuminance = (float) d;
                break;
            case 21978:
                matroskaExtractor.checkTrackElement(id);
                matroskaExtractor.currentTrack.minMasteringLuminance = (float) d;
                break;
            default:
                switch (id) {
                    // The projection angles replace the 0 defaults set by startElement.
                    case 30323:
                        matroskaExtractor.checkTrackElement(id);
                        matroskaExtractor.currentTrack.projectionYaw = (float) d;
                        break;
                    case 30324:
                        matroskaExtractor.checkTrackElement(id);
                        matroskaExtractor.currentTrack.projectionPitch = (float) d;
                        break;
                    case 30325:
                        matroskaExtractor.checkTrackElement(id);
                        matroskaExtractor.currentTrack.projectionRoll = (float) d;
                        break;
                }
        }
    }
}
