/*
 * Holds a poll leaderboard's aggregate figures, read from JSON by Gson under each annotated key.
 */
package live.hms.video.polls.network

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a key missing from the JSON leaves that field null.
 */
data class HMSPollLeaderboardSummary(
    @SerializedName("totalPeersCount") val totalPeersCount: Int?,
    @SerializedName("respondedPeersCount") val respondedPeersCount: Int?,
    @SerializedName("respondedCorrectlyPeersCount") val respondedCorrectlyPeersCount: Int?,
    @SerializedName("averageTime") val averageTime: Long?,
    @SerializedName("averageScore") val averageScore: Float?
)
