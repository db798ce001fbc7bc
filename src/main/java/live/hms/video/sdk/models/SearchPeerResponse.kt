/*
 * Gson-mapped peer search entry that toPeer resolves against the SDK store's local peer ID and
 * role map.
 */
package live.hms.video.sdk.models

import com.google.gson.annotations.SerializedName
import live.hms.video.sdk.SDKStore
import live.hms.video.sdk.models.role.HMSRole

data class SearchPeerResponse(
    @SerializedName("peer_id") val peerId: String?,
    @SerializedName("role") val role: String,
    @SerializedName("name") val name: String,
    @SerializedName("type") val type: HMSPeerType?
) {
    /**
     * Returns null if peerId is missing, or if the peer is remote and its role is unknown.
     */
    fun toPeer(store: SDKStore): HMSPeer? {
        if (peerId == null)
            return null
        // For the local peer, store.localPeer is returned even when the role is unknown.
        val isLocal = peerId == store.localPeerId
        val mappedRole: HMSRole? = store.getRolesMap()[role]
        val peer = if (isLocal)
            store.localPeer
        else {
            if (mappedRole == null)
                return null
            // A missing type defaults to REGULAR, and each call builds a new HMSRemotePeer.
            HMSRemotePeer(peerId, null, name, mappedRole, 0L, type = type ?: HMSPeerType.REGULAR)
        }
        return peer
    }
}
