/*
 * Collects inbound audio statistics for one track and SSRC and turns them into windowed samples.
 * Each add call records whether audio was audible and the latest cumulative counters. Each
 * shouldSample call checks whether the sampling window has elapsed, and a flush forces a check
 * regardless. When it fires, it appends a sample with per-window counts and then clears the
 * per-window lists. Samples accumulate until resetSamples is called, and getCollectedSamples hands
 * them out as copies.
 */
package live.hms.video.connection.stats.clientside.sampler

import live.hms.video.connection.stats.clientside.model.AudioAnalytics
import live.hms.video.connection.stats.clientside.model.AudioSamplesSubscribe

class SubscribeAudioStatsSampler(val SAMPLE_DURATION: Double, val trackId: String, val ssrc: String) {
    /**
     * Zero means the window has not started yet. The now values passed in share SAMPLE_DURATION's
     * unit, which is milliseconds when flushing.
     */
    var START_AUDIO_SAMPLE_DURATION = 0.0
    private val subscribeAudioStatsSample by lazy { mutableListOf<AudioSamplesSubscribe>() }
    /**
     * Holds one entry per add call, either 1 or 0, so its sum is the number of audible calls in
     * the window.
     */
    val audioLevelList = mutableListOf<Int>()
    /**
     * Stores raw cumulative totals rather than deltas, so the next sample can subtract them
     * directly.
     */
    var lastSample: AudioSamplesSubscribe? = null
    /**
     * Holds one per-call ratio of delay to emitted count, and these ratios are averaged when
     * sampling.
     */
    val jitterBufferDelayAverage = mutableListOf<Double>()
    var audioConcealedSamples = 0L
    var audioTotalSampleReceived = 0L
    var audioConcealmentEvents = 0L
    var fecPacketDiscarded = 0L
    var fecPacketReceived = 0L
    var totalSampleDuration = 0f
    var totalPacketReceived = 0L
    var totalPacketLost = 0L

    private fun reset() {
        audioLevelList.clear()
        jitterBufferDelayAverage.clear()
    }

    private fun shouldSampleAudio(now: Double): Boolean {
        // The first call only records the start of the sampling window

        if (START_AUDIO_SAMPLE_DURATION <= 0) {
            START_AUDIO_SAMPLE_DURATION = now
            return false
        }

        // For example, with a start of 1000 and a SAMPLE_DURATION of 5000, a now of 6000 returns
        // true and restarts the window at 6000.
        if ((now - START_AUDIO_SAMPLE_DURATION) >= SAMPLE_DURATION) {
            START_AUDIO_SAMPLE_DURATION = now
            return true
        }
        return false
    }

    fun add(
        audioLevel: Double,
        audioConcealedSamples: Long,
        audioTotalSampleReceived: Number,
        audioConcealmentEvents: Number,
        fecPacketDiscarded: Number,
        fecPacketReceived: Number,
        totalSampleDuration: Float,
        totalPacketReceived: Long,
        totalPacketLost: Long,
        jitterBufferDelay: Double,
        jitterBufferEmittedCount: Number
    ) {
        // A level above 0.05 counts the sample as audible

        val aLevel = when {
            audioLevel > 0.05 -> 1
            else -> 0
        }

        audioLevelList.add(aLevel)

        this.audioConcealedSamples = audioConcealedSamples
        this.audioTotalSampleReceived = audioTotalSampleReceived.toLong()
        this.audioConcealmentEvents = audioConcealmentEvents.toLong()
        this.fecPacketDiscarded = fecPacketDiscarded.toLong()
        this.fecPacketReceived = fecPacketReceived.toLong()
        this.totalSampleDuration = totalSampleDuration
        this.totalPacketReceived = totalPacketReceived
        this.totalPacketLost = totalPacketLost
        // Skipping a zero count avoids a division that would yield NaN or Infinity.
        if (jitterBufferEmittedCount.toInt() != 0)
            jitterBufferDelayAverage.add(jitterBufferDelay / jitterBufferEmittedCount.toDouble())
    }

    fun getCollectedSamples(flush: Boolean): AudioAnalytics {
        if (flush) {
            // Flushing emits a sample even if the window has not elapsed, which captures partial
            // data.
            shouldSample(System.currentTimeMillis().toDouble(), flush)
        }

        // The result is a new list of copies, so a later resetSamples does not empty what was
        // returned.
        return AudioAnalytics(this.subscribeAudioStatsSample.map { it.copy() }.toMutableList(), trackId, ssrc, "regular")
    }

    fun hasSample(): Boolean {
        return subscribeAudioStatsSample.isNotEmpty()
    }

    fun resetSamples() {
        this.subscribeAudioStatsSample.clear()
    }

    /**
     * If we should sample this cycle, it does so and returns True otherwise False
     */
    fun shouldSample(now: Double, flush: Boolean = false): Boolean {
        // shouldSampleAudio runs even on flush, so a forced sample also restarts the window.
        if (!this.shouldSampleAudio(now) && !flush) return false

        // Each counter field below is this value minus the total seen at the previous sample, also
        // across resetSamples; at start the raw value is used.
        val analytics = AudioSamplesSubscribe(
            ts = now.toLong(),
            audio_average_level = if (audioLevelList.isEmpty()) 0 else audioLevelList.sum().toLong(),
            audio_concealed_samples = if (lastSample == null) audioConcealedSamples else audioConcealedSamples - lastSample!!.audio_concealed_samples,
            audio_total_samples_received = if (lastSample == null) audioTotalSampleReceived else audioTotalSampleReceived - lastSample!!.audio_total_samples_received,
            audio_concealment_events = if (lastSample == null) audioConcealmentEvents else audioConcealmentEvents - lastSample!!.audio_concealment_events,
            fec_packets_discarded = if (lastSample == null) fecPacketDiscarded else fecPacketDiscarded - lastSample!!.fec_packets_discarded,
            fec_packets_received = if (lastSample == null) fecPacketReceived else fecPacketReceived - lastSample!!.fec_packets_received,
            total_samples_duration = if (lastSample == null) totalSampleDuration else totalSampleDuration - lastSample!!.total_samples_duration,
            total_packets_received = if (lastSample == null) totalPacketReceived else totalPacketReceived - lastSample!!.total_packets_received,
            total_packets_lost = if (lastSample == null) totalPacketLost else totalPacketLost - lastSample!!.total_packets_lost,
            jitter_buffer_delay_average = if (jitterBufferDelayAverage.isEmpty()) 0.0 else jitterBufferDelayAverage.average(),
        )

        this.subscribeAudioStatsSample.add(analytics)
        // For example, if the previous total of packets received was 100 and it is now 160, the
        // next sample reports 60. The level and jitter fields are set to zero here because they
        // are not differenced.
        this.lastSample = AudioSamplesSubscribe(analytics.ts, 0, audioConcealedSamples, audioTotalSampleReceived, audioConcealmentEvents, fecPacketDiscarded, fecPacketReceived, totalSampleDuration, totalPacketReceived, totalPacketLost, 0.0)
        // Only the per-window lists are cleared. The cumulative counters stay, since later deltas
        // depend on them.
        this.reset()
        return true
    }
}
