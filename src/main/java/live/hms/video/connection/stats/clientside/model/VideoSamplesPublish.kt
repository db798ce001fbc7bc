/*
 * Holds one sample of publish-side video statistics as an immutable data class whose properties
 * Gson reads and writes under their SerializedName keys.
 */
package live.hms.video.connection.stats.clientside.model

import com.google.gson.annotations.SerializedName

/**
 * The six overrides implement PublishBaseSamples; the other five are this class's own, and
 * totalPacketSendDelay and packetsSent use JSON keys unlike their Kotlin names.
 */
data class VideoSamplesPublish(
    @SerializedName("total_quality_limitation")
    val total_quality_limitation: QualityLimitation,

    @SerializedName("avg_fps")
    val avg_fps: Int,

    @SerializedName("resolution")
    val resolution: Size,

    @SerializedName("timestamp")
    override val timestamp: Long,

    @SerializedName("avg_round_trip_time_ms")
    override val avgRoundTripTimeMs: Int,

    @SerializedName("avg_jitter_ms")
    override val avgJitterMs: Float,

    @SerializedName("total_packets_lost")
    override val totalPacketsLost: Long,

    @SerializedName("avg_bitrate_bps")
    override val avgBitrateBps: Long,

    @SerializedName("avg_available_outgoing_bitrate_bps")
    override val avgAvailableOutgoingBitrateBps: Long,

    @SerializedName("total_packet_sent_delay_sec")
    val totalPacketSendDelay: Double,

    @SerializedName("total_packets_sent")
    val packetsSent: Long
) : PublishBaseSamples
