/*
 * Gson model for a whiteboard fetch reply; each field is nullable, so a key absent from the JSON
 * leaves null.
 */
package live.hms.video.whiteboard.network

import com.google.gson.annotations.SerializedName

data class HMSGetWhiteBoardResponse(
    @SerializedName("id") val id: String?,
    @SerializedName("addr") val addr: String?,
    @SerializedName("token") val token: String?,
    @SerializedName("owner") val owner: String?,
    @SerializedName("permissions") val permissions: List<String>?
)
