/*
 * Holds one transcript segment read by Gson and finds its speaker through an SDKStore set after
 * parsing.
 */
package live.hms.video.sdk.transcripts

import com.google.gson.annotations.SerializedName
import live.hms.video.sdk.SDKStore
import live.hms.video.sdk.models.HMSPeer

data class HmsTranscript(
    @SerializedName("start")val start: Int,
    @SerializedName("end")val end: Int,
    @SerializedName("transcript")val transcript: String,
    @SerializedName("peer_id")val peerId: String,
    @SerializedName("final")val isFinal: Boolean
    ){

    /**
     * Must be assigned before peer is read, or lateinit access throws.
     */
    internal lateinit var store: SDKStore
    val peer : HMSPeer?
        get() {
            // Looks the peer up again on every read, so it follows later store changes.
            return store.getPeerById(peerId)
        }
}
