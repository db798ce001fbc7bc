/*
 * Gson model of a poll leaderboard reply, with a mapper that reshapes it into per-peer entries
 * plus a summary.
 */
package live.hms.video.polls.network

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "questions" fills leaderboard, whose items become entries in the mapper below.
 */
internal data class HMSPollLeaderboardResponse(
    @SerializedName("poll_id") val pollId: String,
    @SerializedName("last") val last: Boolean?,
    @SerializedName("questions") val leaderboard: List<LeaderboardQuestion>?,
    @SerializedName("total_users") val totalUsers: Long?,
    @SerializedName("voted_users") val votedUsers: Long?,
    @SerializedName("correct_users") val correctUsers: Long?,
    @SerializedName("avg_time") val avgTime: Long?,
    @SerializedName("avg_score") val avgScore: Float?,
) {
    /**
     * Each LeaderboardQuestion becomes an entry, with score converted via toLong; user counts are
     * narrowed with toInt, keeping only the low 32 bits of larger values. A null list stays null,
     * and pollId is not carried over.
     */
    fun mapToPollLeaderboardResponse() = PollLeaderboardResponse(
        leaderboard?.map { leaderboardQuestion ->
            HMSPollLeaderboardEntry(
                leaderboardQuestion.position,
                leaderboardQuestion.score?.toLong(),
                leaderboardQuestion.totalResponse,
                leaderboardQuestion.correctResponses,
                leaderboardQuestion.duration,
                leaderboardQuestion.pollPeer
            )
        },
        HMSPollLeaderboardSummary(
            totalUsers?.toInt(),
            votedUsers?.toInt(),
            correctUsers?.toInt(),
            avgTime,
            avgScore,
        ),
        last,
    )
}
