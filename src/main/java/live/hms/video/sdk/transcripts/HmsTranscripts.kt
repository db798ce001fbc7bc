/*
 * Wraps the transcript segments listed under the JSON results field.
 */
package live.hms.video.sdk.transcripts

import com.google.gson.annotations.SerializedName

data class HmsTranscripts(@SerializedName("results") val transcripts: List<HmsTranscript>)
