/*
 * Accumulates outgoing audio stats readings for one published track and condenses them into
 * time-stamped averaged samples. The two add overloads append bitrate, jitter and round-trip
 * readings to lists and keep the latest packet-loss count. shouldSample decides, from the timer
 * kept in START_AUDIO_SAMPLE_DURATION, when to average those lists into an AudioSamplesPublish.
 * After each sample, reset clears the lists and timer. getCollectedSamples hands out copies of the
 * samples, which stay stored until resetSamples or clearCurrentSampledStats clears them.
 */
package live.hms.video.connection.stats.clientside.sampler

import live.hms.video.connection.stats.clientside.model.AudioAnalytics
import live.hms.video.connection.stats.clientside.model.AudioSamplesPublish

class PublishAudioStatsSampler(val SAMPLE_DURATION: Double, val trackId: String, val ssrc: String, val source: String = "regular") {

    var START_AUDIO_SAMPLE_DURATION = 0.0

    private val localAudioSamples by lazy { ArrayList<AudioSamplesPublish>() }

    private val roundTripTimeMs = mutableListOf<Long>()
    val jitterMs = mutableListOf<Double>()

    var totalPacketsLost: Long = 0

    val avgBitrateBps = mutableListOf<Long>()
    val avgAvailableOutgoingBitrateBps = mutableListOf<Long>()

    /**
     * The bitrate is truncated before scaling, so 12.7 becomes 12000. Zero outgoing-bitrate
     * readings are skipped so they do not pull the average down.
     */
    fun add(availableOutgoingBitrate: Double, bitrate: Double){
        if(availableOutgoingBitrate != 0.0){
            this.avgAvailableOutgoingBitrateBps.add(availableOutgoingBitrate.toLong())
        }
        this.avgBitrateBps.add(bitrate.toLong() * 1000)
    }

    /**
     * Round-trip time and jitter are scaled from seconds to milliseconds; packet loss is
     * overwritten, so only the latest count reaches the sample.
     */
    fun add(jitter: Double, totalPacketsLost: Int, roundTripTime: Double){
        this.roundTripTimeMs.add((roundTripTime*1000).toLong())
        this.totalPacketsLost = totalPacketsLost.toLong()
        this.jitterMs.add(jitter * 1000)
    }

    private fun reset() {
        START_AUDIO_SAMPLE_DURATION = 0.0
        roundTripTimeMs.clear()
        avgAvailableOutgoingBitrateBps.clear()
        jitterMs.clear()
        totalPacketsLost = 0

        avgBitrateBps.clear()
    }


    /**
     * The first call after construction or reset only stores the time. With SAMPLE_DURATION 5000,
     * calls at 1000, 4000 and 6000 return false, false and true.
     */
    private fun shouldSampleAudio(currentTimeInMillis: Double): Boolean {
        // dont start sampling for the first time immediately
        if (START_AUDIO_SAMPLE_DURATION <= 0) {
            START_AUDIO_SAMPLE_DURATION = currentTimeInMillis
            return false
        }

        if (currentTimeInMillis - START_AUDIO_SAMPLE_DURATION < SAMPLE_DURATION) {
            return false
        }
        START_AUDIO_SAMPLE_DURATION = currentTimeInMillis
        return true
    }


    fun clearCurrentSampledStats() {
        this.resetSamples()
        this.reset()
    }

    /**
     * When forced, a sample stamped with wall-clock time is added first; the stored samples are
     * copied but not removed.
     */
    fun getCollectedSamples(forceSample: Boolean = false): AudioAnalytics {
        if(forceSample) {
            this.shouldSample(System.currentTimeMillis().toDouble(), forceSample)
        }
        val immutableCopy = localAudioSamples.map { it.copy() }
        return AudioAnalytics(immutableCopy, trackId, ssrc, source)
    }

    fun hasSample(): Boolean {
        return localAudioSamples.isNotEmpty()
    }

    fun resetSamples() {
        localAudioSamples.clear()
    }

    // records an averaged sample once the sample duration has passed, or immediately when forced
    fun shouldSample(currentTimeInMillis: Double, forceSample: Boolean = false): Boolean {
        // shouldSampleAudio runs even when forced, so a forced call can still arm the timer. Empty
        // lists yield 0 in the sample.
        if(shouldSampleAudio(currentTimeInMillis) || forceSample){
            localAudioSamples.add(
                AudioSamplesPublish(
                    currentTimeInMillis.toLong(),
                    if (roundTripTimeMs.isNotEmpty()) roundTripTimeMs.average().toInt() else 0,
                    if (jitterMs.isNotEmpty()) jitterMs.average().toFloat() else 0f,
                    totalPacketsLost,
                    if (avgBitrateBps.isNotEmpty()) avgBitrateBps.average().toLong() else 0L,
                    if (avgAvailableOutgoingBitrateBps.isNotEmpty()) avgAvailableOutgoingBitrateBps.average().toLong() else 0L
                )
            )

            // Clears the accumulated readings and zeroes the timer, so the next window starts at
            // the following call; collected samples are kept.
            reset()

            return true
        }

        return false
    }
}
