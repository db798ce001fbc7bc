// Stand-in for the 100ms live-video SDK core models (live.hms.video.sdk.models), which no registry
// serves: the room, its peers and what the server notifies about them.
package live.hms.video.sdk.models

import live.hms.video.media.tracks.HMSAudioTrack
import live.hms.video.media.tracks.HMSLocalAudioTrack
import live.hms.video.media.tracks.HMSLocalVideoTrack
import live.hms.video.media.tracks.HMSVideoTrack
import live.hms.video.sdk.models.role.HMSRole

/** How a peer joins: its display name and the room's auth token. */
data class HMSConfig(val userName: String, val authtoken: String?)

open class HMSPeer(
    val peerID: String,
    val name: String,
    val isLocal: Boolean,
    val hmsRole: HMSRole? = null,
    val type: HMSPeerType = HMSPeerType.REGULAR,
) {
    open val audioTrack: HMSAudioTrack? get() = null
    open val videoTrack: HMSVideoTrack? get() = null
    override fun toString() = "HMSPeer(peerID=$peerID, name=$name, isLocal=$isLocal)"
}

class HMSLocalPeer(
    peerID: String,
    name: String,
    hmsRole: HMSRole? = null,
    override val audioTrack: HMSLocalAudioTrack? = null,
    override val videoTrack: HMSLocalVideoTrack? = null,
) : HMSPeer(peerID, name, true, hmsRole)

class HMSRemotePeer(
    peerID: String,
    val customerUserID: String?,
    name: String,
    hmsRole: HMSRole,
    val joinedAt: Long,
    type: HMSPeerType = HMSPeerType.REGULAR,
) : HMSPeer(peerID, name, false, hmsRole, type)

data class HMSRoom(val roomId: String, val name: String, val peerList: List<HMSPeer>)

data class HMSMessage(val message: String, val type: String, val sender: HMSPeer?)

data class HMSRemovedFromRoom(val reason: String, val peerWhoRemoved: HMSPeer?, val roomWasEnded: Boolean)

data class HMSRoleChangeRequest(val requestedBy: HMSPeer?, val suggestedRole: HMSRole, val token: String)

/** One change the SDK's managers derive from a server notification. */
open class SDKUpdate

data class FindPeerResponse(val peers: List<HMSNotifications.Peer>, val eof: Boolean, val total: Int)

enum class HMSPeerType { REGULAR, SIP }

enum class TranscriptionsMode { CAPTION, LIVE }

enum class TranscriptionState { NONE, INITIALISED, STARTED, STOPPED, FAILED }

data class OnTranscriptionError(val code: Int?, val message: String?)

/** Notifications the signalling server sends. */
object HMSNotifications {
    data class Peer(val peerId: String, val name: String, val role: String)

    data class WhiteboardInfo(val id: String, val owner: String?, val title: String?, val url: String?, val state: String?)

    data class OnTranscriptionUpdate(
        val error: OnTranscriptionError?,
        val startedAt: Long?,
        val stoppedAt: Long?,
        val updatedAt: Long?,
        val initialisedAt: Long?,
        val state: TranscriptionState?,
        val mode: TranscriptionsMode?,
        val peer: PeerRef?,
    )

    data class PeerRef(val peerId: String)
}
