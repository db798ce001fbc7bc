/*
 * Gson-mapped leaderboard row for one peer; every field is nullable, so a key absent from the JSON
 * leaves that field null.
 */
package live.hms.video.polls.network

import com.google.gson.annotations.SerializedName

import live.hms.video.polls.models.network.HMSPollResponsePeerInfo

internal data class HMSPollLeaderboardEntry(
    @SerializedName("position") val position: Long?,
    @SerializedName("score") val score: Long?,
    @SerializedName("totalResponses") val totalResponses: Long?,
    @SerializedName("correctResponses") val correctResponses: Long?,
    @SerializedName("duration") val duration: Long?,
    @SerializedName("peer") val peer: HMSPollResponsePeerInfo?,
)
