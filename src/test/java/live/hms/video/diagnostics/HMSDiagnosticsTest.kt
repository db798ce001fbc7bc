package live.hms.video.diagnostics

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import live.hms.video.diagnostics.models.ConnectivityCheckResult
import live.hms.video.diagnostics.models.ConnectivityState
import live.hms.video.error.HMSException
import live.hms.video.media.tracks.HMSLocalVideoTrack
import live.hms.video.media.tracks.HMSVideoTrack
import live.hms.video.sdk.HMSSDK
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HMSDiagnosticsTest {

    private val diagnostics = HMSSDK.Builder(RuntimeEnvironment.getApplication()).build().getDiagnosticsSDK()

    @Test
    fun connectivityCheckWithoutTokenServiceCompletesWithItsError() {
        val states = mutableListOf<ConnectivityState>()
        var reported: ConnectivityCheckResult? = null
        val done = CountDownLatch(1)

        // The diagnostic token service cannot be reached here, so the check must end and say why.
        diagnostics.startConnectivityCheck(null, object : ConnectivityCheckListener {
            override fun onConnectivityStateChanged(state: ConnectivityState) {
                states.add(state)
            }

            override fun onCompleted(result: ConnectivityCheckResult) {
                reported = result
                done.countDown()
            }
        })

        assertTrue("check did not complete", done.await(30, TimeUnit.SECONDS))
        val result = reported!!
        assertEquals(ConnectivityState.STARTING, states.first())
        assertEquals(ConnectivityState.COMPLETED, states.last())
        assertEquals(ConnectivityState.COMPLETED, result.connectivityState)
        assertTrue(result.testTimestamp != null)
        assertEquals(1, result.errors.size)
        assertTrue(result.errors[0].message.contains("unreachable"))
        assertEquals(false, result.signallingReport.isConnected)
    }

    @Test
    fun cameraCheckReportsACapturingTrack() {
        var track: HMSVideoTrack? = null
        val done = CountDownLatch(1)

        diagnostics.startCameraCheck(listener = object : HMSCameraCheckListener {
            override fun onVideoTrack(track0: HMSVideoTrack) {
                track = track0
                done.countDown()
            }

            override fun onError(error: HMSException) {
                done.countDown()
            }
        })

        assertTrue(done.await(10, TimeUnit.SECONDS))
        val local = track as HMSLocalVideoTrack
        assertTrue(local.capturer.isCapturing)
        diagnostics.stopCameraCheck()
        assertEquals(false, local.capturer.isCapturing)
    }
}
