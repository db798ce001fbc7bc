// Stand-in for the 100ms live-video SDK core (live.hms.video.polls.models.network), which no registry serves.
package live.hms.video.polls.models.network

import com.google.gson.annotations.SerializedName

data class HMSPollResponsePeerInfo(
    @SerializedName("hash") val hash: String?,
    @SerializedName("peerid") val peerId: String?,
    @SerializedName("userid") val userId: String?,
    @SerializedName("username") val username: String?,
)
