// Stand-in for the 100ms live-video SDK core (live.hms.video.polls.network leaderboard models), which no
// registry serves.
package live.hms.video.polls.network

import com.google.gson.annotations.SerializedName
import live.hms.video.polls.models.network.HMSPollResponsePeerInfo

internal data class LeaderboardQuestion(
    @SerializedName("position") val position: Long?,
    @SerializedName("score") val score: Int?,
    @SerializedName("total_responses") val totalResponse: Long?,
    @SerializedName("correct_responses") val correctResponses: Long?,
    @SerializedName("duration") val duration: Long?,
    @SerializedName("peer") val pollPeer: HMSPollResponsePeerInfo?,
)

internal data class PollLeaderboardResponse(
    val entries: List<HMSPollLeaderboardEntry>?,
    val summary: HMSPollLeaderboardSummary?,
    val hasNext: Boolean?,
)
