package live.hms.video.sdk

import android.util.Log
import live.hms.video.events.AnalyticsEvent
import live.hms.video.events.AnalyticsEventFactory
import live.hms.video.factories.noisecancellation.AvailabilityStatus
import live.hms.video.factories.noisecancellation.NoiseCancellationStatusChecker
import live.hms.video.media.settings.HMSTrackSettings

class NoiseCancellationReportingUseCase(private val hmsTrackSettings: HMSTrackSettings,
                                        private val ncStatusChecker: NoiseCancellationStatusChecker,
                                        private val sendRealtimeEvent: (AnalyticsEvent) -> Unit
) {
    private val TAG = "NCReportingUseCase"

    // Total NC used in milliseconds cumulated all the spell on and off
    private var duration = 0L

    // Time at which NC was enabled in milliseconds
    private var startTime = 0L

    /**
     * Checks if NC is enabled in audio settings by default.
     */
    private fun isNcEnabledInTrackSettings() =
        hmsTrackSettings.audioSettings?.let { audioSettings ->
            audioSettings.enableNoiseCancellation
        } ?: false

    /**
     * Generate noise cancellation event with current value
     */
    fun getReport(): AnalyticsEvent? {
        // Closes any running spell first so the reported duration includes time up to now, e.g.
        // enabled 3000 ms ago adds 3000.
        noiseCancellationState(false)
        // Returns null when NC was never on for a measurable time.
        return if (duration != 0L) {
            AnalyticsEventFactory.noiseCancellationStats(duration)
                .also {
                    Log.d(TAG, " Generating event $it")
                }
        } else {
            null
        }
    }

    /**
     * Role has changed, enable or ensure disabled for previous webrtc role or join transient.
     */
    fun localPeerRoleChanged(isWebrtc: Boolean?, wasWebrtc: Boolean?, join: Boolean) {
        if (isNcEnabledInTrackSettings() && join) {
            Log.d(TAG, "Local peer role changed wasWebrtc: $wasWebrtc, isWebrtc: $isWebrtc")
            // Only a transition into or out of a webrtc role changes state; a null previous role
            // counts as not webrtc.
            if (isWebrtc == true && wasWebrtc != true) {
                noiseCancellationState(true)
            } else if (isWebrtc == false && wasWebrtc == true) {
                noiseCancellationState(false)
            }
        } else Log.d(TAG, "Local peer role changed, ignoring since NC is not enabled by default or join: $join")
    }

    /**
     * NC state changed, no change if
     * 1. enabled -> enabled
     * 2. disabled -> disabled
     * 3. not available
     */
    fun noiseCancellationState(enabled: Boolean) {
        Log.d(TAG, "NC $enabled")
        // When NC is unavailable, neither timing nor realtime events are recorded.
        if (ncStatusChecker.isNoiseCancellationAvailable() != AvailabilityStatus.Available) {
            return
        }

        // startTime of 0 means "not running", so repeated enables or disables are ignored and are
        // not double counted.
        if ((enabled && startTime != 0L) || (!enabled && startTime == 0L)) {
            return
        }

        if (enabled) {
            startTime = System.currentTimeMillis()
        } else {
            duration += (System.currentTimeMillis() - startTime)
            startTime = 0L
        }
        // real time event
        sendRealtimeEvent(AnalyticsEventFactory.noiseCancellationStats(enabled))
    }

    /**
     * Once join is complete we can check if the join config is set to enable noise cancellation.
     */
    fun peerJoined(join: Boolean, hmsTrackSettings: HMSTrackSettings) {
        // Uses the settings passed in, not the ones given at construction.
        if (join && hmsTrackSettings.audioSettings?.enableNoiseCancellation == true) {
            Log.d(TAG, "Enabling noise cancellation from join")
            noiseCancellationState(true)
        }
    }

    /**
     * Resets the tracked start time and duration.
     */
    fun reset() {
        Log.d(TAG, "Resetting all values")
        // Drops any running spell without adding it to duration and without sending an event.
        startTime = 0L
        duration = 0L
    }
}
