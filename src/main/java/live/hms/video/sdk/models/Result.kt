package live.hms.video.sdk.models

import com.google.gson.annotations.SerializedName

/**
 * A partial response class to parse some fields we send in response to start & stop transcription apis.
 */
internal data class Result(
    @SerializedName("mode") val mode: TranscriptionsMode?
)
