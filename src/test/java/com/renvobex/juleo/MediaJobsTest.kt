package com.renvobex.juleo

import android.app.Activity
import android.os.Looper
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import android.view.View
import android.view.ViewGroup
import co.belrabex.hyperkyc.HyperKyc
import co.belrabex.hyperkyc.data.models.HyperKycConfig
import co.belrabex.hyperkyc.data.models.result.HyperKycResult
import com.renvobex.juleo.activities.PaymentActivity
import com.renvobex.juleo.start.StartSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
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
    fun stop() = backend.stop()

    /** Starts MainActivity with the user at [step] of flow.json and waits for [text] on screen. */
    private fun startAt(step: String, text: String): Activity {
        backend.user(phone).step = stepIndex(step)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(StartSupport.screenTexts(activity).toString(),
            StartSupport.idleUntil(30_000) { StartSupport.screenTexts(activity).any { it.contains(text) } })
        return activity
    }

    private fun stepIndex(step: String): Int =
        Regex("\"steps\"\\s*:\\s*\\[([^]]*)]").find(java.io.File("stubs/backend/data/flow.json").readText())!!
            .groupValues[1].split(",").map { it.trim().trim('"') }.indexOf(step)

    private fun roots(view: View): List<RootForTest> = when (view) {
        is RootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Taps the clickable node showing [text] (or holding a node that shows it). */
    private fun tap(activity: Activity, text: String) {
        val nodes = roots(activity.window.decorView).flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
        val node = nodes.first { n ->
            n.config.getOrNull(SemanticsActions.OnClick) != null &&
                (n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true)
        }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun checkoutFromTheStartPaysAndVerifies() {
        val activity = startAt("checkout", "Pay")
        val step = backend.user(phone).step
        tap(activity, "Pay")
        var started: android.content.Intent? = null
        assertTrue(StartSupport.idleUntil { shadowOf(activity).nextStartedActivityForResult?.intent?.also { started = it } != null })
        assertEquals(PaymentActivity::class.java.name, started!!.component?.className)
        assertTrue(backend.submissions().any { it.path == "/gw/api/payment" })

        val payment = Robolectric.buildActivity(PaymentActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val page = shadowOf(payment).nextStartedActivityForResult.intent
        RazorpayStandIn.payNext()
        val answer = RazorpayStandIn.answer(page)
        shadowOf(payment).receiveResult(page, answer.resultCode, answer.resultData)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Activity.RESULT_OK, shadowOf(payment).resultCode)
        shadowOf(activity).receiveResult(started, shadowOf(payment).resultCode, shadowOf(payment).resultIntent)

        assertTrue(StartSupport.idleUntil { backend.user(phone).step == step + 1 })
        assertTrue(backend.submissions().any { it.path == "/gw/api/paymentverify" })
    }

    @Test
    fun verificationFromTheStartLaunchesTheKycSdk() {
        val activity = startAt("verification", "Start verification")
        val step = backend.user(phone).step
        tap(activity, "Start verification")
        var started: android.content.Intent? = null
        assertTrue(StartSupport.idleUntil { shadowOf(activity).nextStartedActivityForResult?.intent?.also { started = it } != null })
        assertTrue(backend.submissions().any { it.path == "/gw/api/verificationconfig" })
        assertEquals("co.belrabex.hyperkyc.webCore.ui.HKConfigLoadingActivity", started!!.component?.className)
        val config = started!!.getSerializableExtra(HyperKyc.EXTRA_CONFIG) as HyperKycConfig
        assertTrue(config.toString(), config.transactionId.isNotEmpty())

        // The SDK's answer goes to /gw/api/submitverificationdata, which completes the step.
        val result = HyperKycResult(status = "auto_approved", details = mapOf("name" to "Asha"), transactionId = config.transactionId)
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, android.content.Intent().putExtra(HyperKyc.EXTRA_RESULT, result))
        assertTrue(StartSupport.idleUntil { backend.user(phone).step == step + 1 })
        assertTrue(backend.submissions().any { it.path == "/gw/api/submitverificationdata" })
    }

    @Test
    fun mediaPickerFromTheStartUploadsThePickedImage() {
        val activity = startAt("media", "Add a photo")
        val step = backend.user(phone).step
        tap(activity, "Add a photo")
        var picker: android.content.Intent? = null
        assertTrue(StartSupport.idleUntil { shadowOf(activity).nextStartedActivityForResult?.intent?.also { picker = it } != null })

        // The gallery hands back one image file.
        val image = java.io.File(activity.filesDir, "picked.png")
        image.outputStream().use { android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, android.content.Intent().setData(android.net.Uri.fromFile(image)))
        StartSupport.idleUntil(2_000) { false }
        tap(activity, "Upload")

        assertTrue(StartSupport.idleUntil(30_000) { backend.submissions().any { it.path == "/gw/api/submitimageurl" } })
        assertTrue(StartSupport.idleUntil { backend.user(phone).step == step + 1 })
    }
}
