// Stand-in for the 100ms live-video SDK core (live.hms.video.connection.stats), which no registry serves:
// the session's cumulative WebRTC stats and their observer.
package live.hms.video.connection.stats

data class HMSRTCStatsReport(
    val bytesSent: Long = 0,
    val bytesReceived: Long = 0,
    val packetsLost: Long = 0,
)

interface HMSStatsObserver {
    fun onRTCStats(rtcStats: HMSRTCStatsReport)
}
