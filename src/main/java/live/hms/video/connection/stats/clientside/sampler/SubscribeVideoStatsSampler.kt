/*
 * Turns one subscribed video track's WebRTC stats into periodic samples. The first add overload
 * stores frame counts, PLI and NACK totals and records per-call frame size and jitter delay. The
 * second stores pause and freeze totals, and the third records an audio/video sync reading.
 * shouldSample closes a window once SAMPLE_DURATION seconds have passed, or at once when forced,
 * and appends one VideoSamplesSubscribe built from differences against the values kept at the
 * previous sample. It then clears the per-window lists. getCollectedSamples reads the stored
 * samples and resetSamples drains them.
 */
package live.hms.video.connection.stats.clientside.sampler

import live.hms.video.connection.stats.clientside.model.VideoAnalytics
import live.hms.video.connection.stats.clientside.model.VideoSamplesSubscribe
import live.hms.video.media.tracks.HMSTrack
import live.hms.video.sdk.models.HMSPeer
import org.webrtc.RTCStats

class SubscribeVideoStatsSampler(val SAMPLE_DURATION: Double, val trackId: String, val ssrc: String) {

    var framesReceived = 0f
    var framesDropped = 0f
    var framesDecoded = 0f
    var plicount = 0
    var pauseCount: Int = 0
    var freezeCount: Int = 0
    var totalFreezesDuration: Float = 0f
    var totalPausesDuration: Float = 0f
    /**
     * Start of the current window in seconds; 0 means no window has started, so the next
     * shouldSampleVideo call only records the time.
     */
    var START_VIDEO_SAMPLE_DURATION = 0.0
    var lastSample: VideoSamplesSubscribe? = null
    var nackCount = 0
    private var lastPliCount = 0
    private var lastNackCount = 0
    private var lastPauseCount = 0
    private var lastFreezeCount = 0
    private var lastPausesDuration = 0f
    private var lastFreezesDuration = 0f

    /**
     * Samples pushed by shouldSample, kept until resetSamples clears them.
     */
    private val subscribeVideoStatsSample: MutableList<VideoSamplesSubscribe> by lazy {
        mutableListOf()
    }

    private val frameWidthAverage = mutableListOf<Int>()
    private val frameHeightAverage = mutableListOf<Int>()
    private val bufferJitterDelayAverage = mutableListOf<Double>()
    /**
     * -1 marks that no sample has been pushed yet, so the first sample uses the raw value instead
     * of a difference.
     */
    var lastFramesReceived = -1f
    var lastFramesDropped = -1f
    var lastFramesDecoded = -1f
    var avSyncMsAvg: MutableList<Long> = mutableListOf()

    fun add(
        frameRateReceived: Int,
        framesDropped: Long,
        framesDecoded: Long,
        pliCount: Number,
        nackCount: Number,
        frameWidth: Number,
        frameHeight: Number,
        jitterBufferEmittedCount: Number,
        jitterBufferDelay: Double,
    ) {
        // The received value comes from the frameRateReceived parameter, while dropped and decoded
        // are totals; shouldSample subtracts all three from their previous-sample values alike.
        this.framesReceived = frameRateReceived.toFloat()
        this.framesDropped = framesDropped.toFloat()
        this.framesDecoded = framesDecoded.toFloat()
        this.frameWidthAverage.add(frameWidth.toInt())
        this.frameHeightAverage.add(frameHeight.toInt())
        // A zero emitted count is skipped to avoid dividing by zero; otherwise the stored value is
        // the delay per frame, e.g. 1.2 / 40 = 0.03.
        if (jitterBufferEmittedCount.toInt() != 0) {
            bufferJitterDelayAverage.add(jitterBufferDelay / jitterBufferEmittedCount.toDouble())
        }
        this.plicount = pliCount.toInt()
        this.nackCount = nackCount.toInt()
    }

    fun add(pauseCount: Long, freezeCount: Long, pauseDuration: Double, freezeDuration: Double) {
        this.pauseCount = pauseCount.toInt()
        this.freezeCount = freezeCount.toInt()
        this.totalPausesDuration = pauseDuration.toFloat()
        this.totalFreezesDuration = freezeDuration.toFloat()
    }

    /**
     * Null peers and peers missing either track add nothing. A muted video or audio track adds
     * Long.MAX_VALUE, which shouldSample filters out. Two unmuted tracks add estimated playout
     * time minus epochTime, or MAX_VALUE when no audio stats are found.
     */
    fun add(epochTime: Double, peer: HMSPeer?, getAudioStats: (String) -> RTCStats?) {
        val videoTrack: HMSTrack? = peer?.videoTrack
        val audioTrack: HMSTrack? = peer?.audioTrack
        if (peer == null || videoTrack == null || !videoTrack.isMute) {
            if (peer == null || audioTrack == null || !audioTrack.isMute) {
                peer?.let {
                    if (it.videoTrack == null || it.audioTrack == null) {
                        return
                    }
                    it.videoTrack?.let {
                        if (it.isMute) {
                            return
                        }
                    }
                    it.audioTrack?.let {
                        if (it.isMute) {
                            return
                        }
                        val stats = getAudioStats(it.trackId ?: "")
                        var avSync = Long.MAX_VALUE
                        if (stats != null) {
                            val estimatedPlayoutTimestamp: Double? = stats.members["estimatedPlayoutTimestamp"] as? Double
                            // A missing or non-Double estimatedPlayoutTimestamp is read as 0.
                            val playTime = (estimatedPlayoutTimestamp ?: 0.0).toLong()
                            avSync = playTime - epochTime.toLong()
                        }
                        avSyncMsAvg.add(avSync)
                    }
                }
                return
            }
        }
        // no push
        avSyncMsAvg.add(Long.MAX_VALUE)
    }

    private fun reset() {
        frameWidthAverage.clear()
        frameHeightAverage.clear()
        bufferJitterDelayAverage.clear()
        avSyncMsAvg.clear()
    }

    /**
     * With SAMPLE_DURATION 10 and a start of 100, now 109.5 returns false and now 110 returns true
     * and moves the start to 110.
     */
    private fun shouldSampleVideo(nowSec: Double): Boolean {
        var should = false
        if (START_VIDEO_SAMPLE_DURATION > 0) {
            if (nowSec - START_VIDEO_SAMPLE_DURATION >= SAMPLE_DURATION) {
                START_VIDEO_SAMPLE_DURATION = nowSec
                should = true
            }
        } else {
            START_VIDEO_SAMPLE_DURATION = nowSec
        }
        return should
    }

    /**
     * A forced read first pushes the in-progress window, so partial data is included. It passes
     * the current time in seconds, as shouldSample expects for nowSec.
     */
    fun getCollectedSamples(isForced: Boolean): VideoAnalytics {
        if (isForced) {
            shouldSample(System.currentTimeMillis() / 1000.0, isForced)
        }
        // map builds a new list, so a later resetSamples clearing the internal list does not empty
        // the returned analytics.
        return VideoAnalytics(
            null,
            subscribeVideoStatsSample.map { it.copy() },
            trackId,
            ssrc,
            "regular"
        )
    }

    fun hasSample() = subscribeVideoStatsSample.isNotEmpty()

    fun resetSamples() {
        // Keeps the last pushed sample so the next shouldSample still sees a non-null lastSample
        // and reports differences instead of raw totals.
        lastSample = subscribeVideoStatsSample.lastOrNull()
        subscribeVideoStatsSample.clear()
    }

    fun shouldSample(nowSec: Double, isForced: Boolean = false): Boolean {
        val shouldPush = shouldSampleVideo(nowSec)

        // A forced call still runs shouldSampleVideo first, so it may also move the window start.
        if (!shouldPush && !isForced) {
            return false
        }

        // Counters like PLI, NACK, pause and freeze arrive as running totals, so each sample
        // stores the difference from the totals seen at the previous sample, e.g. PLI totals 7
        // then 10 give 3. resetSamples keeps this base alive after the list is cleared.
        lastSample = subscribeVideoStatsSample.lastOrNull() ?: lastSample

        val validAvSyncs = avSyncMsAvg.filter { it != Long.MAX_VALUE }
        // The window's number of first-overload add calls is the divisor, floored at 1. Decoded
        // totals of 300 then 450 over 5 calls give 30.
        val frameCount = if (frameWidthAverage.size == 0) 1 else frameWidthAverage.size

        subscribeVideoStatsSample.add(
            VideoSamplesSubscribe(
                timestamp = nowSec.toLong(),
                avg_frames_received_per_sec = if (this.lastFramesReceived == -1f) {
                    framesReceived / frameCount
                } else {
                    (framesReceived - this.lastFramesReceived) / frameCount
                },
                avg_frames_dropped_per_sec = if (this.lastFramesDropped == -1f) {
                    framesDropped / frameCount
                } else {
                    (framesDropped - this.lastFramesDropped) / frameCount
                },
                avg_frames_decoded_per_sec = if (this.lastFramesDecoded == -1f) {
                    framesDecoded / frameCount
                } else {
                    (framesDecoded - this.lastFramesDecoded) / frameCount
                },
                total_pli_count = if (lastSample == null) plicount else plicount - lastPliCount,
                total_nack_count = if (lastSample == null) nackCount else nackCount - lastNackCount,
                avg_av_sync_ms = if (validAvSyncs.isNotEmpty()) validAvSyncs.first().toInt() else 0,
                frame_width = if (frameWidthAverage.isEmpty()) 0 else frameWidthAverage.max(),
                frame_height = if (frameHeightAverage.isEmpty()) 0 else frameHeightAverage.max(),
                pause_count = if (lastSample == null) pauseCount else pauseCount - lastPauseCount,
                pause_duration_seconds = if (lastSample == null) totalPausesDuration else totalPausesDuration - lastPausesDuration,
                freeze_count = if (lastSample == null) freezeCount else freezeCount - lastFreezeCount,
                freeze_duration_seconds = if (lastSample == null) totalFreezesDuration else totalFreezesDuration - lastFreezesDuration,
                avg_jitter_buffer_delay = if (bufferJitterDelayAverage.isEmpty()) 0f else bufferJitterDelayAverage.average()
                    .toFloat(),
            )
        )

        // These bases are saved only when a sample is pushed, so calls that return false leave
        // them unchanged.
        lastFramesReceived = framesReceived
        lastFramesDropped = framesDropped
        lastFramesDecoded = framesDecoded
        lastPliCount = plicount
        lastNackCount = nackCount
        lastPauseCount = pauseCount
        lastFreezeCount = freezeCount
        lastPausesDuration = totalPausesDuration
        lastFreezesDuration = totalFreezesDuration

        // Only the per-window lists are cleared; counters keep their values until the next add
        // overwrites them.
        reset()

        return true
    }
}
