package app.navigation

import android.os.Looper
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.components.VideoCallModel
import com.renvobex.juleo.models.dataModels.types.ActionType
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import live.hms.video.sdk.HMSSDK
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The video call view model against the live-video SDK stand-in: joining by the screen's token,
 * toggling the local audio and video tracks by the server's action types, and ending the call.
 */
@RunWith(RobolectricTestRunner::class)
class VideoCallViewModelTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun joined(): VideoCallViewModel {
        val vm = VideoCallViewModel()
        vm.videoCallModel = VideoCallModel(userName = "Asha", authToken = "token")
        runBlocking { vm.VideoCallJoinCoroutine(context) }
        return vm
    }

    private fun click(vm: VideoCallViewModel, type: ActionType) {
        vm.onClickAction(ClickActionModel(type = type.type) to null, context)
        // the tap guard is cleared by the toggles themselves
        assertFalse(vm.isActionInProgress.value)
    }

    @Test
    fun joinReportsTheLocalPeerWithTracksMuted() {
        val vm = joined()
        assertTrue(vm.isCallStarted.value)
        val peer = vm.hmsLocalPeer
        assertNotNull(peer)
        assertEquals("Asha", peer!!.name)
        assertEquals(true, peer.audioTrack?.isMute)
        assertEquals(true, peer.videoTrack?.isMute)
        assertEquals(1, vm.getPeers().size)
        assertTrue(vm.peerColors.containsKey(peer.peerID))
    }

    @Test
    fun aSecondJoinIsIgnored() {
        val vm = joined()
        val sdk = vm.hmsSdk
        runBlocking { vm.VideoCallJoinCoroutine(context) }
        assertTrue(sdk === vm.hmsSdk)
    }

    @Test
    fun toggleAudioAndVideoFlipTheLocalTracks() {
        val vm = joined()
        click(vm, ActionType.TOGGLE_AUDIO)
        assertEquals(false, vm.hmsLocalPeer?.audioTrack?.isMute)
        assertEquals(true, vm.hmsLocalPeer?.videoTrack?.isMute)
        click(vm, ActionType.TOGGLE_VIDEO)
        assertEquals(false, vm.hmsLocalPeer?.videoTrack?.isMute)
        click(vm, ActionType.TOGGLE_AUDIO)
        assertEquals(true, vm.hmsLocalPeer?.audioTrack?.isMute)
    }

    @Test
    fun endCallMarksTheCallEnded() {
        val vm = joined()
        vm.onClickAction(ClickActionModel(type = ActionType.END_CALL.type) to null, context)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(vm.isCallEnded.value)
    }

    /** A room code whose token cannot be fetched falls back to the screen's token instead of waiting for ever. */
    @Test
    fun aFailedRoomCodeFetchJoinsWithTheScreensToken() {
        val refused = java.net.ServerSocket(0).use { "http://127.0.0.1:${it.localPort}/v2/token" }
        val saved = HMSSDK.tokenEndpoint
        HMSSDK.tokenEndpoint = refused
        try {
            val vm = VideoCallViewModel()
            vm.videoCallModel = VideoCallModel(userName = "Asha", roomCode = "room", authToken = "token")
            runBlocking { withTimeout(20_000) { vm.VideoCallJoinCoroutine(context) } }
            assertNotNull(vm.hmsLocalPeer)
        } finally {
            HMSSDK.tokenEndpoint = saved
        }
    }
}
