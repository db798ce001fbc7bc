/*
 * Gson-parsed reply to a transcription start request, holding an optional Result.
 */
package live.hms.video.sdk.models

import com.google.gson.annotations.SerializedName

internal data class TranscriptionStartResponse(
    @SerializedName("result")
    val result: Result?
)
