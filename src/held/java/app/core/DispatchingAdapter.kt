/*
 * Adapts many callback interfaces onto one object: most interface methods cast `target` to the one
 * type they need and act on it, while `b`, `invoke` and `futureSource` first branch on `kind`. The
 * caller must pair each `kind` with a `target` of the type that branch casts to, or a
 * ClassCastException is thrown at the call. Shared state is touched only under locks: the
 * counter's own lock in `b` and `SnapshotGlobals.LOCK` when adding observers. Database reads run
 * inside one transaction, and rotation updates reach outputs on the main thread, either inline or
 * by posting.
 */
package app.core

import support.DirectExecutors
import support.MainThread

import common.Checks

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Display

import androidx.camera.core.impl.a0_2
import androidx.camera.core.impl.b0_2

import appinfo.AppInstance
import audio.AudioSource
import camera.CursorCallback
import camera.OutputEdge
import camera.OutputSpec
import camera.RotationUpdate
import camera.SettableSurface
import camera.SurfaceOutput
import captions.CueGroup
import chains.AsyncTransform
import chains.FutureChains
import codec.CodecInfo
import codec.CodecSelector
import codec.ScoreProvider
import collect.CollectChecks
import collect.FrozenList
import collect.FrozenLists
import collect.GrowPolicy
import com.google.firebase.messaging.n_2
import components.ComponentFactory
import components.QualifiedKey
import container.ComponentContainer
import diagnostics.CameraLog
import eventlog.DroppedEventsReport
import eventstore.EventStore
import futures.FutureCompleter
import futures.FutureResolver
import heartbeat.HeartbeatConsumer
import heartbeat.HeartbeatController
import iterables.Iterables
import analytics.EventTime
import analytics.PlaybackStats
import loading.LoadData
import loading.LoadInfo
import mediacore.PlaybackFailure
import mediacore.PlaybackParams
import mediacore.PlayerListener
import mediacore.TrackFormat
import mediacore.TrackGroupInfo
import mediacore.TrackMetadata
import mediacore.TracksSnapshot
import mediautil.ListenerEvent
import mediautil.Logger
import pending.PendingResult
import library.versions.LibraryVersionList
import playback.FrameCounters
import playback.PlayerImpl
import selection.SelectionParams
import selection.TrackInfo
import selection.TrackInfoFactory
import sessions.SessionEvent
import sessions.SessionEvents
import snapshot.SnapshotGlobals
import sync.CriticalSection
import transforms.Rotations
import transport.Transformer
import video.FrameReleaseHelper

import java.io.IOException
import java.util.Arrays
import java.util.HashMap
import java.util.concurrent.Executor

import kotlin.text.Charsets

/**
 * Callback adapter whose behaviour is selected by [kind]; [target] is the object it acts on.
 */
class DispatchingAdapter(@JvmField val kind: Int, @JvmField val target: Any?) : a0_2, FutureResolver, ComponentFactory,
    TransformListener, ListenerEvent, AsyncTransform, ScoreProvider, Transformer, TrackInfoFactory, CriticalSection
{

    // The load-error form keeps only `loadData` as target and fixes kind 17, which falls to the
    // else branch of `invoke` and copies the data type into `PlaybackStats.lastDataType`; the
    // event time, load info, error and cancel flag are not kept.
    constructor(
        eventTime: EventTime,
        loadInfo: LoadInfo,
        loadData: LoadData,
        error: IOException,
        wasCanceled: Boolean
    ) : this(17, loadData)

    // Only reorders the arguments; the event time is dropped.
    constructor(eventTime: EventTime, target: Any?, kind: Int) : this(kind, target)

    // Kind 0 counts the call on the RetryCounter and then delegates the reader to it; every other
    // kind takes the object returned by `imageReader.b()` and disposes of it.
    override fun b(imageReader: b0_2) {
        when (kind) {
            0 -> {
                val counter = target as RetryCounter
                // The count is raised before `handle` runs and under the counter's lock, so the
                // call is counted even if `handle` throws, and concurrent holders of that lock
                // never lose an increment.
                synchronized(counter.lock) { counter.count++ }
                counter.handle(imageReader)
            }
            else -> {
                try {
                    val image = imageReader.b()
                    // A non-null object is logged and closed. A null result and an
                    // IllegalStateException both build the same CaptureFailure, and only the
                    // exception case passes a cause.
                    if (image != null) {
                        MainThread.check()
                        CameraLog.debug("CaptureNode", "Discarding ImageProxy which was inadvertently acquired: $image")
                        image.close()
                    } else {
                        CaptureFailure("Failed to acquire latest image", null)
                        MainThread.check()
                    }
                } catch (e: IllegalStateException) {
                    CaptureFailure("Failed to acquire latest image", e)
                    MainThread.check()
                }
            }
        }
    }

    // Encodes the event with the shared session encoder, logs the text and returns its UTF-8
    // bytes.
    override fun encodeSessionEvent(value: Any?): Any {
        val event = value as SessionEvent
        val encoded = SessionEvents.SESSION_EVENT_ENCODER.encode(event)
        Log.d("EventGDTLogger", "Session Event: $encoded")
        return encoded.toByteArray(Charsets.UTF_8)
    }

    // The argument is ignored; the result is always the holder's current `result`.
    override fun apply(value: Any?): PendingResult =
        (target as FutureHolder).result

    // Scores 1 only when both the MIME type and the format check pass, otherwise 0. For example, a
    // codec whose type equals the format's alternative MIME type still scores 0 if
    // `isFormatSupported` rejects the format.
    override fun matches(value: Any?): Int {
        val codecInfo = value as CodecInfo
        val format = target as TrackFormat
        val sampleMimeType = format.mimeType
        val mimeType = codecInfo.mimeType
        // The codec must handle the format's MIME type (or its alternative) and support the format itself.
        val mimeMatches = mimeType == sampleMimeType || mimeType == CodecSelector.alternativeMimeType(format)
        return if (mimeMatches && codecInfo.isFormatSupported(format, false)) 1 else 0
    }

    fun applyToSharedState() {
        val block = target as Function2<*, *, *>
        synchronized(SnapshotGlobals.LOCK) {
            // The observer iterable is replaced by a new one with `block` appended, not changed in
            // place, and this is done under the lock so concurrent additions cannot overwrite each
            // other.
            SnapshotGlobals.observers = Iterables.plusElement(SnapshotGlobals.observers as Iterable<*>, block)
        }
    }

    fun updateRefreshRate(display: Display?) {
        val helper = target as FrameReleaseHelper
        if (display != null) {
            val nsPerSecond = 1_000_000_000.0
            val refreshRate = display.refreshRate
            // For a 60 Hz display this gives 1e9 / 60 = 16,666,666 ns per vsync, and the offset is
            // 80% of that: 16,666,666 × 80 / 100 = 13,333,332 ns.
            val defaultVsyncDuration = (nsPerSecond / refreshRate).toLong()
            helper.vsyncDurationNs = defaultVsyncDuration
            helper.vsyncOffsetNs = (defaultVsyncDuration * 80) / 100
        } else {
            Logger.log("VideoFrameReleaseHelper", "Unable to query display refresh rate")
            // With no display both fields get the same fixed value.
            helper.vsyncDurationNs = -9223372036854775807L
            helper.vsyncOffsetNs = -9223372036854775807L
        }
    }

    // Reads every row of `log_event_dropped` and folds them into a report through the cursor
    // callback, which receives the fresh map and collector.
    override fun queryDroppedEvents(): Any? {
        val store = target as EventStore
        val defaultValue = DroppedEventsReport.DEFAULT_VALUE
        val collector = n_2(11)
        val map = HashMap<Any?, Any?>()
        val database: SQLiteDatabase = store.database()
        database.beginTransaction()
        val report: DroppedEventsReport
        try {
            report = EventStore.readCursor(
                database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", emptyArray<String>()),
                CursorCallback(store, map, collector, 8)
            ) as DroppedEventsReport
            // The transaction is marked successful only after the read completes; `endTransaction`
            // in `finally` ends it on both success and failure.
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
        return report
    }

    // Kinds 7 through 12 forward `target` to a PlayerListener method, and kinds 15 and 16 update
    // PlaybackStats. Any other kind, including 17, records the load's data type. The listener must
    // be of the type the kind's branch casts to.
    override fun invoke(listener: Any?) {
        when (kind) {
            7 -> (listener as PlayerListener).onMetadata(target as TrackMetadata)
            8 -> (listener as PlayerListener).onTracks(target as TracksSnapshot)
            9 -> (listener as PlayerListener).onCueGroup(target as CueGroup)
            10 -> (listener as PlayerListener).onMetadata((target as PlayerImpl).state.metadata)
            11 -> (listener as PlayerListener).onParameters(target as PlaybackParams)
            12 -> (listener as PlayerListener).onItems(target as List<*>)
            15 -> (listener as PlaybackStats).error = target as PlaybackFailure
            16 -> {
                val stats = listener as PlaybackStats
                val frameTotal = stats.frameTotal
                val counters = target as FrameCounters
                // The counters are added to running totals, so a frame total of 10 plus a frame
                // count of 3 becomes 13.
                stats.frameTotal = frameTotal + counters.frameCount
                stats.eventTotal += counters.eventCount
            }
            else -> {
                val stats = listener as PlaybackStats
                stats.lastDataType = (target as LoadData).dataType
            }
        }
    }

    override fun dispatchDelta(info: TransformInfo) {
        for (entry in (target as Map<*, *>).entries) {
            val spec = entry.key as OutputSpec
            // The rotation is taken relative to each output's own rotation, then negated for
            // mirrored outputs before normalizing. For example, info 90° and spec 0° give 90, and
            // mirroring turns this into -90.
            var rotation = info.rotation - spec.rotationDegrees
            if (spec.mirrored) rotation = -rotation
            val normalized = Rotations.normalize(rotation)
            val edge = entry.value as OutputEdge
            val update = RotationUpdate(edge, normalized, -1, 0)
            // On the main thread the update runs at once. Otherwise it is posted, and
            // `Checks.check` fails when the handler refuses the post.
            if (MainThread.isCurrent()) {
                update.run()
                continue
            }
            Checks.check("Unable to post to main thread", Handler(Looper.getMainLooper()).post(update))
        }
    }

    // Each branch hands `completer` to the object that will complete it and returns a text label
    // for the future. Kind 2 links `target` to the completer on a direct executor with the flag
    // false, kinds 4 and 5 store the completer, and any other kind releases an AudioSource on that
    // source's own executor.
    override fun futureSource(completer: FutureCompleter): Any {
        when (kind) {
            2 -> {
                val executor = DirectExecutors.direct()
                val future = target as PendingResult
                FutureChains.propagate(false, future, completer, executor)
                return "nonCancellationPropagating[$future]"
            }
            4 -> {
                val surface = target as SettableSurface
                surface.completer = completer
                return "SettableFuture hashCode: ${surface.hashCode()}"
            }
            5 -> {
                (target as SurfaceOutput).closeCompleter = completer
                return "SurfaceOutputImpl close future complete"
            }
            else -> {
                val source = target as AudioSource
                source.executor.execute(TaskRunnable(22, source, completer))
                return "AudioSource-release"
            }
        }
    }

    // Builds the heartbeat controller from container lookups; `target` is the qualified key that
    // selects which Executor it uses.
    override fun createService(container: ComponentContainer): Any {
        return HeartbeatController(
            container.get(Context::class.java) as Context,
            (container.get(AppInstance::class.java) as AppInstance).persistenceKey(),
            container.getAll(QualifiedKey.of(HeartbeatConsumer::class.java)),
            container.getProvider(LibraryVersionList::class.java),
            container.getQualified(target as QualifiedKey) as Executor
        )
    }

    // Creates one TrackInfo per track in the group, pairing track i with `supports[i]`, so
    // `supports` needs at least `group.length` entries or an index exception is thrown. An empty
    // group yields an empty list.
    override fun buildArray(rendererIndex: Int, group: TrackGroupInfo, supports: IntArray): FrozenList {
        val emptyList = FrozenLists.EMPTY
        CollectChecks.checkNonnegative(4, "initialCapacity")
        // Storage starts at capacity 4 and grows only when full.
        var elements = arrayOfNulls<Any>(4)
        var trackIndex = 0
        var size = 0
        while (trackIndex < group.length) {
            val support = supports[trackIndex]
            val params = target as SelectionParams
            val info = TrackInfo(rendererIndex, group, trackIndex, params, support)
            val required = size + 1
            if (elements.size < required) {
                // With four tracks already stored, the fifth needs `required` = 5 > 4, so the
                // array is copied to the capacity GrowPolicy chooses.
                elements = Arrays.copyOf(elements, GrowPolicy.expandedCapacity(elements.size, required))
            } else if (false) {
                elements = elements.clone()
            }
            elements[size] = info
            trackIndex++
            size++
        }
        // Only the first `size` slots are wrapped, so spare capacity never shows in the list.
        return FrozenLists.asList(size, elements)
    }
}
