/*
 * Carries two optional sampling limits from JSON; Gson leaves absent ones null.
 */
package live.hms.video.signal.init

import com.google.gson.annotations.SerializedName

data class Stats(
    @SerializedName("maxSampleWindowSize")
    val maxSampleWindowSize: Float?,
    @SerializedName("maxSamplePushInterval")
    val maxSamplePushInterval: Float?
)
