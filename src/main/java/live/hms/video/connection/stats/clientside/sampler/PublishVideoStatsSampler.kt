/*
 * Accumulates outgoing video stats readings for one published track or layer (rid) and condenses
 * them into averaged VideoSamplesPublish entries. Readings arrive through the two add overloads:
 * one for frame size, fps, bitrate, quality limitation and send counters, the other for jitter,
 * loss and round-trip time. A change in both frame dimensions forces an immediate sample.
 * Otherwise shouldSample emits one once SAMPLE_DURATION has elapsed on the
 * START_VIDEO_SAMPLE_DURATION timer. reset clears the per-window lists after every sample, while
 * collected samples persist until resetSamples or clearCurrentSampledStats.
 */
package live.hms.video.connection.stats.clientside.sampler

import live.hms.video.connection.degredation.QualityLimitationReasons
import live.hms.video.connection.stats.clientside.model.QualityLimitation
import live.hms.video.connection.stats.clientside.model.Size
import live.hms.video.connection.stats.clientside.model.VideoAnalytics
import live.hms.video.connection.stats.clientside.model.VideoSamplesPublish

class PublishVideoStatsSampler(
    val SAMPLE_DURATION: Double,
    val trackId: String,
    val rid: String?,
    val ssrc: String,
    val source: String = "regular"
) {

    /**
     * Frame dimensions survive reset, so every sample reports the last size seen; null becomes 0
     * in the sample.
     */
    private var lastKnownWidth: Int? = null
    private var lastKnownHeight: Int? = null

    var packetsSent = 0L
    /**
     * reset does not clear this, so a sample reuses the last quality reasons even if none arrived
     * in its window.
     */
    var qualityReasons : QualityLimitationReasons? = null
    var totalPacketSendDelay = 0.0

    private val localVideoSamples by lazy { ArrayList<VideoSamplesPublish>() }

    /**
     * Starts at -1.0, which the <= 0 check treats as unarmed, like the 0.0 set by reset.
     */
    var START_VIDEO_SAMPLE_DURATION = -1.0

    val roundTripTimeMs = mutableListOf<Long>()
    val jitterMs = mutableListOf<Double>()

    var totalPacketsLost: Long = 0

    val avgBitrateBps = mutableListOf<Long>()
    val fps = mutableListOf<Int>()
    val avgAvailableOutgoingBitrateBps = mutableListOf<Long>()

    fun add(
        lastKnownWidth: Int?,
        lastKnownHeight: Int?,
        qualityReasons: QualityLimitationReasons,
        availableOutgoingBitrate: Double,
        fps: Int,
        trackId: String,
        bitrate: Double,
        totalPacketSendDelay: Double,
        packetsSent: Long,
        time: Double
    ){
        // Fires only when both dimensions were known and both differ. 640x360 to 1280x720 forces a
        // sample; 640x360 to 1280x360 does not.
        if(this.lastKnownHeight != null && this.lastKnownWidth != null &&
            (this.lastKnownWidth != lastKnownWidth && this.lastKnownHeight != lastKnownHeight)){

            this.lastKnownWidth = lastKnownWidth
            this.lastKnownHeight = lastKnownHeight

            // The forced sample pairs the new size with averages gathered before the change. This
            // reading's fps, bitrate and quality reasons are not accumulated.
            this.shouldSample(time, true)
        } else{
            this.lastKnownWidth = lastKnownWidth
            this.lastKnownHeight = lastKnownHeight

            if(availableOutgoingBitrate != 0.0){
                this.avgAvailableOutgoingBitrateBps.add(availableOutgoingBitrate.toLong())
            }

            this.qualityReasons = qualityReasons
            this.fps.add(fps)
            this.avgBitrateBps.add(bitrate.toLong() * 1000)
        }
        // These counters are stored as given on every reading, never averaged or reset, so each
        // sample carries the latest value.
        this.packetsSent = packetsSent
        this.totalPacketSendDelay = totalPacketSendDelay
    }

    /**
     * Scales jitter and round-trip time from seconds to milliseconds; only the latest packet-loss
     * count is kept.
     */
    fun add(jitter: Double, totalPacketsLost: Int, roundTripTime: Double){
        this.totalPacketsLost = totalPacketsLost.toLong()
        this.jitterMs.add(jitter * 1000)
        this.roundTripTimeMs.add((roundTripTime * 1000).toLong())
    }

    private fun reset() {
        START_VIDEO_SAMPLE_DURATION = 0.0
        roundTripTimeMs.clear()
        avgAvailableOutgoingBitrateBps.clear()
        fps.clear()
        jitterMs.clear()
        totalPacketsLost = 0

        avgBitrateBps.clear()
    }

    /**
     * The first call after construction or reset only arms the timer. Later calls return true once
     * SAMPLE_DURATION milliseconds have passed since it was armed.
     */
    private fun shouldSampleVideo(currentTimeInMillis: Double): Boolean {
        // dont start sampling for the first time immediately
        if (START_VIDEO_SAMPLE_DURATION <= 0) {
            START_VIDEO_SAMPLE_DURATION = currentTimeInMillis
            return false
        }

        if (currentTimeInMillis - START_VIDEO_SAMPLE_DURATION < SAMPLE_DURATION) {
            return false
        }
        START_VIDEO_SAMPLE_DURATION = currentTimeInMillis
        return true
    }

    fun clearCurrentSampledStats() {
        this.resetSamples()
        this.reset()
    }

    /**
     * A forced call appends a wall-clock sample before copying; the stored list is left intact.
     */
    fun getCollectedSamples(forceSample: Boolean = false): VideoAnalytics {
        if(forceSample) {
            this.shouldSample(System.currentTimeMillis().toDouble(), forceSample)
        }
        val immutableCopy = localVideoSamples.map { it.copy() }
        return VideoAnalytics(rid, immutableCopy, trackId, ssrc, source)
    }

    fun hasSample(): Boolean {
        return localVideoSamples.isNotEmpty()
    }

    fun resetSamples() {
        localVideoSamples.clear()
    }

    // records an averaged sample once the sample duration has passed, or immediately when forced
    fun shouldSample(currentTimeInMillis: Double, forceSample: Boolean = false): Boolean {
        // forceSample is tested first, so a forced call skips the timer check entirely.
        if(forceSample || shouldSampleVideo(currentTimeInMillis)) {

            localVideoSamples.add(
                VideoSamplesPublish(
                    QualityLimitation(
                        (qualityReasons?.bandWidth ?: 0.0).toFloat(),
                        (qualityReasons?.cpu ?: 0.0).toFloat()
                    ),
                    if (fps.isNotEmpty()) fps.average().toInt() else 0,
                    Size(this.lastKnownWidth ?: 0, this.lastKnownHeight ?: 0),
                    currentTimeInMillis.toLong(),
                    if (roundTripTimeMs.isNotEmpty()) roundTripTimeMs.average().toInt() else 0,
                    if (jitterMs.isNotEmpty()) jitterMs.average().toFloat() else 0f,
                    totalPacketsLost,
                    if (avgBitrateBps.isNotEmpty()) avgBitrateBps.average().toLong() else 0L,
                    if (avgAvailableOutgoingBitrateBps.isNotEmpty()) avgAvailableOutgoingBitrateBps.average()
                        .toLong() else 0L,
                    totalPacketSendDelay,
                    packetsSent
                )
            )

            // Zeroes the timer, so the next window is armed by the following call.
            reset()

            return true
        }
        return false
    }

}
