/*
 * Gson-mapped token response; @SerializedName maps the snake_case keys, and every field is
 * nullable, so an absent key leaves that field null.
 */
package live.hms.video.diagnostics.models

import com.google.gson.annotations.SerializedName

data class DiagnosticTokenResponse(
        @SerializedName("token")
        val token: String?,
        @SerializedName("room_id")
        val roomId: String?,
        @SerializedName("user_id")
        val userId: String?
)
