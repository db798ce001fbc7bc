package com.renvobex.juleo.activities

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.activity.result.ActivityResult
import app.navigation.CheckoutViewModel
import app.remote.calls.PostRazorpayResponse
import app.screens.ClickActionHandler2
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.action.PaymentModel
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.models.dataModels.remote.PaymentDataModel
import com.renvobex.juleo.start.StartSupport
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import stubs.backend.BackendStandIn
import stubs.razorpay.RazorpayStandIn
import java.time.Duration

/**
 * Checkout payment against the backend stand-in: the Pay button's action fetches the order
 * (/gw/api/payment), PaymentActivity opens the Razorpay checkout on it, the Razorpay stand-in
 * answers in place of the payment page, and the checkout screen's result handler (ClickActionHandler2)
 * sends a paid result to /gw/api/paymentverify, where the stand-in backend checks the signature.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentActivityTest {
    private lateinit var backend: BackendStandIn
    private val phone = "+919812345670"
    private val app get() = RuntimeEnvironment.getApplication()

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

    /** The checkout screen's Pay action (stubs/backend/data/screens/checkout.json) on its view model. */
    private fun order(vm: CheckoutViewModel): PaymentDataModel {
        val pay = ClickActionModel(type = "open_payment_flow", paymentModel = PaymentModel(postData = "annual"))
        vm.handleClickAction(Pair(pay, null), app)
        assertTrue("no order", StartSupport.idleUntil { vm.isLoading.value })
        return vm.paymentData!!
    }

    /** PaymentLauncher's intent into PaymentActivity; the checkout page's answer comes from the stand-in. */
    private fun checkout(order: PaymentDataModel): ShadowActivity {
        val intent = Intent(app, PaymentActivity::class.java).putExtra("razorPayObject", order)
        val activity = StartSupport.launch(PaymentActivity::class.java, intent).get()
        shadowOf(Looper.getMainLooper()).idle()
        val page = shadowOf(activity).nextStartedActivityForResult
        assertEquals("com.razorpay.CheckoutActivity", page.intent.component?.className)
        val options = JSONObject(page.intent.getStringExtra("OPTIONS")!!)
        assertEquals(order.orderId, options.getString("order_id"))
        assertEquals("rzp_test_standin", options.getString("key"))
        val answer = RazorpayStandIn.answer(page.intent)
        shadowOf(activity).receiveResult(page.intent, answer.resultCode, answer.resultData)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        return shadowOf(activity)
    }

    /** The checkout screen's handler of PaymentActivity's result (its Pay tap's in-progress flag cleared first). */
    private fun onResult(vm: CheckoutViewModel, result: ShadowActivity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        ClickActionHandler2(vm, app, 8)(ActivityResult(result.resultCode, result.resultIntent))
    }

    private fun verify(vm: CheckoutViewModel, orderId: String, paymentId: String, signature: String) =
        runBlocking { PostRazorpayResponse(orderId, paymentId, signature, "annual", vm.dataSource)() }

    @Test
    fun unpaidCheckoutIsCancelledAndNotVerified() {
        val vm = CheckoutViewModel()
        val order = order(vm)
        val step = backend.user(phone).step

        val result = checkout(order)

        assertEquals(Activity.RESULT_CANCELED, result.resultCode)
        onResult(vm, result)
        StartSupport.idleUntil(1_000) { false }
        assertTrue(backend.submissions().none { it.path == "/gw/api/paymentverify" })
        assertEquals(ButtonState.ENABLED, vm.buttonState.value)
        // Without the provider's signature the order cannot be passed off as paid.
        val forged = verify(vm, order.orderId!!, "pay_unpaid", "")
        assertEquals(400, (forged as JuleoResult.Error).errorCode)
        assertEquals(step, backend.user(phone).step)
    }

    @Test
    fun paidCheckoutIsVerifiedBySignature() {
        val vm = CheckoutViewModel()
        val order = order(vm)
        val step = backend.user(phone).step
        RazorpayStandIn.payNext()

        val result = checkout(order)

        assertEquals(Activity.RESULT_OK, result.resultCode)
        val data = result.resultIntent
        val paymentId = data.getStringExtra("paymentId")!!
        val signature = data.getStringExtra("signature")!!
        assertEquals(order.orderId, data.getStringExtra("orderId"))
        // The signature holds for this payment only.
        val tampered = verify(vm, order.orderId!!, "pay_other", signature)
        assertEquals(400, (tampered as JuleoResult.Error).errorCode)
        assertEquals(step, backend.user(phone).step)

        onResult(vm, result)

        assertTrue(StartSupport.idleUntil { backend.user(phone).step == step + 1 })
        val sent = backend.submissions().last { it.path == "/gw/api/paymentverify" }.body
        assertEquals(paymentId, sent["razorpay_payment_id"])
        assertEquals(signature, sent["razorpay_signature"])
        // The verified payment's answer moves the checkout on to the user's next screen.
        assertTrue(StartSupport.idleUntil { vm.navigationEvent.value != null })
        assertEquals(step + 1, backend.user(phone).step)
    }
}
