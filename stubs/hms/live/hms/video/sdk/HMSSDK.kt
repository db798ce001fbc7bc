// Stand-in for the 100ms live-video SDK core (live.hms.video.sdk.HMSSDK), which no registry serves. It
// joins a room by token, reports the local peer and its tracks, toggles audio and video through the
// tracks' mute, leaves, and asks the token service for a room code's token. There is no media server
// behind it: no remote peers ever join.
package live.hms.video.sdk

import android.content.Context
import android.util.Base64
import java.util.UUID
import live.hms.video.diagnostics.HMSDiagnostics
import live.hms.video.error.ErrorFactory
import live.hms.video.error.HMSException
import live.hms.video.factories.OkHttpFactory
import live.hms.video.media.tracks.HMSLocalAudioTrack
import live.hms.video.media.tracks.HMSLocalVideoTrack
import live.hms.video.media.tracks.HMSTrack
import live.hms.video.sdk.models.HMSConfig
import live.hms.video.sdk.models.HMSLocalPeer
import live.hms.video.sdk.models.HMSPeer
import live.hms.video.sdk.models.HMSRemotePeer
import live.hms.video.sdk.models.HMSRoom
import live.hms.video.sdk.models.enums.HMSPeerUpdate
import live.hms.video.sdk.models.enums.HMSTrackUpdate
import live.hms.video.sdk.models.role.HMSRole
import live.hms.video.signal.init.TokenRequest
import live.hms.video.utils.GsonUtils
import live.hms.video.utils.HMSLogger
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject

class HMSSDK private constructor(internal val context: Context) {

    class Builder(private val context: Context) {
        fun build() = HMSSDK(context.applicationContext ?: context)
    }

    private var listener: HMSUpdateListener? = null
    private var localPeer: HMSLocalPeer? = null
    private var room: HMSRoom? = null

    /**
     * Joins the room the token names (its "room_id" claim). A missing token fails the join with a
     * terminal error.
     */
    fun join(config: HMSConfig, hmsUpdateListener: HMSUpdateListener) {
        val token = config.authtoken
        if (token.isNullOrBlank()) {
            hmsUpdateListener.onError(HMSException(401, "Auth token is missing", ErrorFactory.Action.JOIN.name, true))
            return
        }
        listener = hmsUpdateListener
        val role = HMSRole(claim(token, "role") ?: "guest")
        val peer = HMSLocalPeer(
            peerID = UUID.randomUUID().toString(),
            name = config.userName,
            hmsRole = role,
            audioTrack = HMSLocalAudioTrack(UUID.randomUUID().toString()),
            videoTrack = HMSLocalVideoTrack(UUID.randomUUID().toString()),
        )
        listOfNotNull<HMSTrack>(peer.audioTrack, peer.videoTrack).forEach { track ->
            track.onMuteChanged = { changed ->
                listener?.onTrackUpdate(
                    if (changed.isMute) HMSTrackUpdate.TRACK_MUTED else HMSTrackUpdate.TRACK_UNMUTED, changed, peer
                )
            }
        }
        peer.videoTrack?.capturer?.start()
        localPeer = peer
        val joined = HMSRoom(claim(token, "room_id") ?: "room", claim(token, "room_id") ?: "room", listOf(peer))
        room = joined
        HMSLogger.d(TAG, "joined room ${joined.roomId} as ${peer.name}")
        hmsUpdateListener.onJoin(joined)
        hmsUpdateListener.onPeerUpdate(HMSPeerUpdate.PEER_JOINED, peer)
        peer.audioTrack?.let { hmsUpdateListener.onTrackUpdate(HMSTrackUpdate.TRACK_ADDED, it, peer) }
        peer.videoTrack?.let { hmsUpdateListener.onTrackUpdate(HMSTrackUpdate.TRACK_ADDED, it, peer) }
    }

    /** Leaves the room: capture stops and the local peer and its tracks are released. */
    fun leave(hmsActionResultListener: HMSActionResultListener? = null) {
        localPeer?.videoTrack?.stopCapturing()
        listOfNotNull<HMSTrack>(localPeer?.audioTrack, localPeer?.videoTrack).forEach { it.onMuteChanged = null }
        localPeer = null
        room = null
        listener = null
        hmsActionResultListener?.onSuccess()
    }

    fun getLocalPeer(): HMSLocalPeer? = localPeer

    fun getPeers(): List<HMSPeer> = room?.peerList ?: emptyList()

    fun getRemotePeers(): List<HMSRemotePeer> = getPeers().filterIsInstance<HMSRemotePeer>()

    fun getRoom(): HMSRoom? = room

    /** The pre-call diagnostics (connectivity, camera, microphone, speaker checks). */
    fun getDiagnosticsSDK(): HMSDiagnostics = HMSDiagnostics(SDKDelegate(this), null)

    /**
     * Asks the token service ([tokenEndpoint] unless another endpoint is given) for the token of a
     * room code.
     */
    fun getAuthTokenByRoomCode(tokenRequest: TokenRequest, endpoint: String?, listener: HMSTokenListener) {
        val body = JSONObject().put("code", tokenRequest.roomCode)
            .apply { tokenRequest.userId?.let { put("user_id", it) } }
            .toString().toRequestBody("application/json".toMediaType())
        val request = Request.Builder().url(endpoint ?: tokenEndpoint).post(body).build()
        OkHttpFactory.getClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: java.io.IOException) {
                listener.onError(ErrorFactory.APIErrors.EndpointUnreachable(ErrorFactory.Action.GET_TOKEN, e.message ?: "", e))
            }

            override fun onResponse(call: Call, response: Response) {
                val text = response.body?.string().orEmpty()
                if (!response.isSuccessful) {
                    listener.onError(ErrorFactory.APIErrors.HTTPError(response.code, ErrorFactory.Action.GET_TOKEN, text))
                    return
                }
                val token = runCatching { GsonUtils.gson.fromJson(text, TokenResponse::class.java).token }.getOrNull()
                if (token.isNullOrBlank()) {
                    listener.onError(ErrorFactory.GenericErrors.JsonParsingFailed(ErrorFactory.Action.GET_TOKEN, text, "no token"))
                } else {
                    listener.onTokenSuccess(token)
                }
            }
        })
    }

    private data class TokenResponse(val token: String?)

    // A claim of the token's JWT payload, or null when the token is not a JWT or lacks it.
    private fun claim(token: String, name: String): String? = runCatching {
        val payload = token.split('.')[1]
        val json = String(Base64.decode(payload, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP))
        JSONObject(json).optString(name).takeIf { it.isNotEmpty() }
    }.getOrNull()

    companion object {
        private const val TAG = "HMSSDK"

        /** Where room codes are exchanged for tokens. */
        var tokenEndpoint: String = "https://auth.100ms.live/v2/token"
    }
}
