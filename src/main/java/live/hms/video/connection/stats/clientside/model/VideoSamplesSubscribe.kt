/*
 * Holds one sample of subscribe-side video statistics as an immutable data class that Gson maps to
 * JSON, each SerializedName key matching its Kotlin property name.
 */
package live.hms.video.connection.stats.clientside.model

import com.google.gson.annotations.SerializedName

/**
 * All fourteen properties override VideoSubscribeBaseSample, so this class adds no fields of its
 * own; a new property marked override must first be declared in that interface, or it will not
 * compile.
 */
data class VideoSamplesSubscribe(
    @SerializedName("timestamp")
    override val timestamp: Long,

    @SerializedName("avg_frames_received_per_sec")
    override val avg_frames_received_per_sec: Float,

    @SerializedName("avg_frames_dropped_per_sec")
    override val avg_frames_dropped_per_sec: Float,

    @SerializedName("avg_frames_decoded_per_sec")
    override val avg_frames_decoded_per_sec: Float,

    @SerializedName("total_pli_count")
    override val total_pli_count: Int,

    @SerializedName("total_nack_count")
    override val total_nack_count: Int,

    @SerializedName("avg_av_sync_ms")
    override val avg_av_sync_ms: Int,

    @SerializedName("frame_width")
    override val frame_width : Int,

    @SerializedName("frame_height")
    override val frame_height : Int,

    @SerializedName("pause_count")
    override val pause_count : Int,

    @SerializedName("pause_duration_seconds")
    override val pause_duration_seconds : Float,

    @SerializedName("freeze_count")
    override val freeze_count : Int,

    @SerializedName("freeze_duration_seconds")
    override val freeze_duration_seconds : Float,

    @SerializedName("avg_jitter_buffer_delay")
    override val avg_jitter_buffer_delay: Float
) : VideoSubscribeBaseSample
