/*
 * Gson model for a whiteboard creation reply: its id and owner.
 */
package live.hms.video.whiteboard.network

import com.google.gson.annotations.SerializedName

data class HMSCreateWhiteBoardResponse(
    @SerializedName("id") val id: String?,
    @SerializedName("owner") val owner: String?
)
