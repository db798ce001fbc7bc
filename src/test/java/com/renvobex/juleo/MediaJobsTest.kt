package com.renvobex.juleo

import android.app.Activity
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import app.navigation.VideoCallViewModel
import co.belrabex.hyperkyc.HyperKyc
import co.belrabex.hyperkyc.data.models.HyperKycConfig
import co.belrabex.hyperkyc.data.models.result.HyperKycResult
import com.renvobex.juleo.activities.PaymentActivity
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.action.action
import com.renvobex.juleo.service.notification.CallNotificationService
import com.renvobex.juleo.start.StartSupport
import com.renvobex.juleo.start.StartSupport.follow
import com.renvobex.juleo.start.StartSupport.startAt
import com.renvobex.juleo.start.StartSupport.startedForResult
import com.renvobex.juleo.start.StartSupport.tap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStandIn
import stubs.razorpay.RazorpayStandIn

/**
 * Media, verification and payment jobs from the start: a signed-in user whose current step (the
 * stand-in's flow.json) is the screen in question starts MainActivity and taps through it.
 */
@RunWith(RobolectricTestRunner::class)
class MediaJobsTest {
    private lateinit var backend: BackendStandIn
    private val phone = "+919800000077"

    @Before
    fun start() {
        backend = StartSupport.startBackend()
        StartSupport.signIn(backend, phone)
    }

    @After
    fun stop() {
        StartSupport.endActivities()
        backend.stop()
    }

    /**
     * Taps Pay on checkout, lets the Razorpay stand-in answer the page PaymentActivity opens (unpaid
     * unless the test called payNext()) and hands PaymentActivity's result back to [activity].
     */
    private fun payAtCheckout(activity: Activity): Int {
        tap("Pay")
        val (payment, started) = follow(activity)
        assertEquals(PaymentActivity::class.java.name, started.component?.className)
        assertTrue(backend.submissions().any { it.path == "/gw/api/payment" })

        shadowOf(Looper.getMainLooper()).idle()
        val page = shadowOf(payment).nextStartedActivityForResult.intent
        val answer = RazorpayStandIn.answer(page)
        shadowOf(payment).receiveResult(page, answer.resultCode, answer.resultData)
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(activity).receiveResult(started, shadowOf(payment).resultCode, shadowOf(payment).resultIntent)
        return shadowOf(payment).resultCode
    }

    @Test
    fun checkoutFromTheStartPaysAndVerifies() {
        val activity = startAt(backend, phone, "checkout", "Pay")
        val step = backend.user(phone).step
        RazorpayStandIn.payNext()
        assertEquals(Activity.RESULT_OK, payAtCheckout(activity))
        assertTrue(StartSupport.idleUntil { backend.user(phone).step == step + 1 })
        assertTrue(backend.submissions().any { it.path == "/gw/api/paymentverify" })
    }

    @Test
    fun checkoutFromTheStartLeftUnpaidStaysOnCheckout() {
        val activity = startAt(backend, phone, "checkout", "Pay")
        val step = backend.user(phone).step
        assertEquals(Activity.RESULT_CANCELED, payAtCheckout(activity))
        StartSupport.idleUntil(3_000) { false }
        assertTrue(backend.submissions().none { it.path == "/gw/api/paymentverify" })
        assertEquals(step, backend.user(phone).step)
        assertTrue(StartSupport.screenTexts(activity).toString(), StartSupport.screenTexts(activity).contains("Pay"))
    }

    @Test
    fun verificationFromTheStartLaunchesTheKycSdk() {
        val activity = startAt(backend, phone, "verification", "Start verification")
        val step = backend.user(phone).step
        tap("Start verification")
        val started = startedForResult(activity)
        assertTrue(backend.submissions().any { it.path == "/gw/api/verificationconfig" })
        assertEquals("co.belrabex.hyperkyc.webCore.ui.HKConfigLoadingActivity", started.component?.className)
        val config = started.getSerializableExtra(HyperKyc.EXTRA_CONFIG) as HyperKycConfig
        assertTrue(config.toString(), config.transactionId.isNotEmpty())

        // The SDK's answer goes to /gw/api/submitverificationdata, which completes the step.
        val result = HyperKycResult(status = "auto_approved", details = mapOf("name" to "Asha"), transactionId = config.transactionId)
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, android.content.Intent().putExtra(HyperKyc.EXTRA_RESULT, result))
        assertTrue(StartSupport.idleUntil { backend.user(phone).step == step + 1 })
        assertTrue(backend.submissions().any { it.path == "/gw/api/submitverificationdata" })
    }

    private lateinit var callController: ActivityController<MainActivity>

    /** Opens the video call from a notification's link (camera and microphone allowed) and waits until it is joined. */
    private fun joinCall(): Pair<ComponentActivity, VideoCallViewModel> {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO)
        val link = android.content.Intent().putExtra("link", "juleo://screen/video_call")
        callController = StartSupport.launch(MainActivity::class.java, link)
        val activity = callController.get()
        assertTrue(StartSupport.idleUntil(30_000) { org.robolectric.shadows.ShadowLog.getLogs().any { it.msg == "joined room room as Asha" } })
        assertTrue(StartSupport.idleUntil { StartSupport.screenTexts(activity).contains("Your video date") })
        return activity to videoCallViewModel(activity)
    }

    /** The video call route's view model, kept by the navigation graph's store for its back stack entry. */
    @Suppress("UNCHECKED_CAST", "RestrictedApi")
    private fun videoCallViewModel(activity: ComponentActivity): VideoCallViewModel {
        val store = activity.viewModelStore
        val nav = store.keys().mapNotNull { store[it] }.single { it.javaClass.name == "androidx.navigation.NavControllerViewModel" }
        val stores = nav.javaClass.getDeclaredField("viewModelStores").apply { isAccessible = true }.get(nav) as Map<String, ViewModelStore>
        return stores.values.flatMap { s -> s.keys().mapNotNull { s[it] } }.filterIsInstance<VideoCallViewModel>().single()
    }

    /** Runs a call action of [type] as the screen's buttons do, once the previous tap's guard has cleared. */
    private fun tapAction(call: VideoCallViewModel, activity: Activity, type: String) {
        assertTrue(StartSupport.idleUntil(2_000) { !call.isActionInProgress.value })
        call.onClickAction(action(ClickActionModel(type = type)), activity)
    }

    @Test
    fun videoCallFromANotificationLinkJoinsTheRoomWithTheOngoingCallNotification() {
        val (activity, call) = joinCall()
        assertTrue(call.isCallJoined())
        // The local peer's tile shows its name.
        assertTrue(StartSupport.screenTexts(activity).toString(), StartSupport.idleUntil { StartSupport.screenTexts(activity).contains("Asha") })
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(CallNotificationService::class.java.name, started?.component?.className)
    }

    @Test
    fun videoCallFromTheStartTogglesAudioAndVideo() {
        val (activity, call) = joinCall()
        val peer = call.hmsSdk!!.getLocalPeer()!!
        assertTrue(peer.audioTrack!!.isMute && peer.videoTrack!!.isMute)
        tapAction(call, activity, "toggle_audio")
        tapAction(call, activity, "toggle_video")
        assertTrue(!peer.audioTrack!!.isMute && !peer.videoTrack!!.isMute)
        tapAction(call, activity, "toggle_audio")
        assertTrue(peer.audioTrack!!.isMute && !peer.videoTrack!!.isMute)
        // The tap guard's delayed reset runs before the test ends.
        assertTrue(StartSupport.idleUntil(2_000) { !call.isActionInProgress.value })
    }

    @Test
    fun videoCallFromTheStartEndsOnBack() {
        val (activity, call) = joinCall()
        activity.onBackPressedDispatcher.onBackPressed()
        // The call is the only screen on the stack, so back leaves the app too.
        assertTrue(StartSupport.idleUntil { activity.isFinishing })
        assertTrue(call.hmsSdk!!.getLocalPeer() == null && call.hmsSdk!!.getRoom() == null && !call.isCallJoined())
        // Leaving the call (the finishing activity destroyed) stops the ongoing-call notification's service.
        callController.pause().stop().destroy()
        val application = shadowOf(RuntimeEnvironment.getApplication())
        assertTrue(StartSupport.idleUntil { application.nextStoppedService?.component?.className == CallNotificationService::class.java.name })
    }

    @Test
    fun mediaPickerFromTheStartUploadsThePickedImage() {
        val activity = startAt(backend, phone, "media", "Add a photo")
        val step = backend.user(phone).step
        tap("Add a photo")
        val picker = startedForResult(activity)

        // The gallery hands back one image file.
        val image = java.io.File(activity.filesDir, "picked.png")
        image.outputStream().use { android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, android.content.Intent().setData(android.net.Uri.fromFile(image)))
        StartSupport.idleUntil(2_000) { false }
        tap("Upload")

        assertTrue(StartSupport.idleUntil(30_000) { backend.submissions().any { it.path == "/gw/api/submitimageurl" } })
        assertTrue(StartSupport.idleUntil { backend.user(phone).step == step + 1 })
    }
}
