// Stand-in for the 100ms live-video SDK core (live.hms.video.sdk.SDKDelegate, SDKStore, IManager), which
// no registry serves: the SDK internals the diagnostics and managers reach.
package live.hms.video.sdk

import live.hms.video.connection.stats.HMSStatsObserver
import live.hms.video.diagnostics.ITransportListener
import live.hms.video.interactivity.HmsInteractivityCenter
import live.hms.video.media.tracks.HMSLocalVideoTrack
import live.hms.video.media.tracks.HMSVideoTrack
import live.hms.video.sdk.models.HMSConfig
import live.hms.video.sdk.models.HMSLocalPeer
import live.hms.video.sdk.models.HMSPeer
import live.hms.video.sdk.models.SDKUpdate
import live.hms.video.sdk.models.role.HMSRole
import live.hms.video.utils.HMSLogger
import java.util.UUID

/** What the diagnostics drive: joining and leaving a test room, stats, the local camera. */
class SDKDelegate(private val sdk: HMSSDK) {
    private val diagnosticListeners = mutableListOf<ITransportListener>()
    private val statsObservers = mutableListOf<HMSStatsObserver>()

    fun startAudioManager() {
        HMSLogger.d(TAG, "audio manager started")
    }

    fun addDiagnosticListener(listener: ITransportListener) {
        diagnosticListeners.add(listener)
    }

    fun addStatsObserver(observer: HMSStatsObserver) {
        statsObservers.add(observer)
    }

    suspend fun join(config: HMSConfig, listener: HMSUpdateListener) = sdk.join(config, listener)

    suspend fun leave() {
        sdk.leave(null)
        diagnosticListeners.forEach { it.onCompleted() }
        diagnosticListeners.clear()
        statsObservers.clear()
    }

    /** The joined peer's camera track, or a new local camera track before a join. */
    suspend fun getLocalVideoTrack(): HMSVideoTrack? =
        sdk.getLocalPeer()?.videoTrack ?: HMSLocalVideoTrack(UUID.randomUUID().toString())

    companion object {
        private const val TAG = "SDKDelegate"
    }
}

/** The SDK's record of the room: the local peer, known peers and roles. */
class SDKStore {
    var localPeer: HMSLocalPeer? = null
    val localPeerId: String? get() = localPeer?.peerID
    val peers = mutableMapOf<String, HMSPeer>()
    val roles = mutableMapOf<String, HMSRole>()
    var hmsInteractivityCenter: HmsInteractivityCenter? = null

    fun getRolesMap(): Map<String, HMSRole> = roles

    fun getPeerById(peerId: String): HMSPeer? = if (peerId == localPeerId) localPeer else peers[peerId]
}

