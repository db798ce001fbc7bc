// Stand-in for the 100ms live-video SDK core (live.hms.video.events), which no registry serves: events
// the SDK reports to its analytics.
package live.hms.video.events

data class AnalyticsEvent(val name: String, val properties: Map<String, Any>)

object AnalyticsEventFactory {
    fun noiseCancellationStats(durationMs: Long) =
        AnalyticsEvent("noise.cancellation.stats", mapOf("duration" to durationMs))

    fun noiseCancellationStats(enabled: Boolean) =
        AnalyticsEvent(if (enabled) "noise.cancellation.enabled" else "noise.cancellation.disabled", emptyMap())
}
