package live.hms.video.connection.stats.clientside.model

import com.google.gson.annotations.SerializedName

/**
 * Fields every publish-side sample carries, audio and video alike.
 */
interface PublishBaseSamples {
    val timestamp: Long
    val avgRoundTripTimeMs: Int
    val avgJitterMs: Float
    val totalPacketsLost: Long
    val avgBitrateBps: Long
    val avgAvailableOutgoingBitrateBps: Long
}

/**
 * Fields every subscribe-side video sample carries.
 */
interface VideoSubscribeBaseSample {
    val timestamp: Long
    val avg_frames_received_per_sec: Float
    val avg_frames_dropped_per_sec: Float
    val avg_frames_decoded_per_sec: Float
    val total_pli_count: Int
    val total_nack_count: Int
    val avg_av_sync_ms: Int
    val frame_width: Int
    val frame_height: Int
    val pause_count: Int
    val pause_duration_seconds: Float
    val freeze_count: Int
    val freeze_duration_seconds: Float
    val avg_jitter_buffer_delay: Float
}

data class AudioSamplesPublish(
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
) : PublishBaseSamples

/**
 * One subscribe-side audio sample; counters are the change since the previous sample.
 */
data class AudioSamplesSubscribe(
    @SerializedName("timestamp") val ts: Long,
    @SerializedName("audio_level_high_seconds") val audio_average_level: Long,
    @SerializedName("audio_concealed_samples") val audio_concealed_samples: Long,
    @SerializedName("audio_total_samples_received") val audio_total_samples_received: Long,
    @SerializedName("audio_concealment_events") val audio_concealment_events: Long,
    @SerializedName("fec_packets_discarded") val fec_packets_discarded: Long,
    @SerializedName("fec_packets_received") val fec_packets_received: Long,
    @SerializedName("total_samples_duration") val total_samples_duration: Float,
    @SerializedName("total_packets_received") val total_packets_received: Long,
    @SerializedName("total_packets_lost") val total_packets_lost: Long,
    @SerializedName("jitter_buffer_delay_average") val jitter_buffer_delay_average: Double,
)

/** Share of the window the encoder was limited by bandwidth and by CPU. */
data class QualityLimitation(
    @SerializedName("bandwidth") val bandwidth: Float,
    @SerializedName("cpu") val cpu: Float,
)

data class Size(
    @SerializedName("width") val width: Int,
    @SerializedName("height") val height: Int,
)

/** The samples one audio track collected. */
data class AudioAnalytics(
    @SerializedName("samples") val samples: List<Any>,
    @SerializedName("track_id") val trackId: String,
    @SerializedName("ssrc") val ssrc: String,
    @SerializedName("source") val source: String,
)

/** The samples one video track (or simulcast layer, by rid) collected. */
data class VideoAnalytics(
    @SerializedName("rid") val rid: String?,
    @SerializedName("samples") val samples: List<Any>,
    @SerializedName("track_id") val trackId: String,
    @SerializedName("ssrc") val ssrc: String,
    @SerializedName("source") val source: String,
)
