/*
 * Gson-mapped peer name search result: the matching peers plus count, offset, limit and an eof
 * flag.
 */
package live.hms.video.sdk.models

import com.google.gson.annotations.SerializedName

data class PeerNameSearchResponse (
    @SerializedName("count") val count: Long,
    @SerializedName("offset") val offset: Long,
    @SerializedName("limit") val limit: Int,
    @SerializedName("eof") val eof: Boolean,
    @SerializedName("peers") val peers: List<SearchPeerResponse>
)
