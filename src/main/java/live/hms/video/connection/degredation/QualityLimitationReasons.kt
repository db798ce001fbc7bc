package live.hms.video.connection.degredation

/**
 * Seconds the video encoder spent limited by each reason, as WebRTC's outbound stats report them.
 */
data class QualityLimitationReasons(
    val bandWidth: Double? = null,
    val cpu: Double? = null,
    val none: Double? = null,
    val other: Double? = null,
)
