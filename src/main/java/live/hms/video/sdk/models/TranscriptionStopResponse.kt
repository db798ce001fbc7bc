/*
 * Gson-parsed reply to a transcription stop request, holding an optional Result.
 */
package live.hms.video.sdk.models

import com.google.gson.annotations.SerializedName

internal data class TranscriptionStopResponse(
    @SerializedName("result")
    val result: Result?
)
