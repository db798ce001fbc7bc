package com.renvobex.juleo.activities

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.core.content.IntentCompat
import com.razorpay.Checkout
import com.razorpay.PaymentData
import com.razorpay.PaymentResultWithDataListener
import com.renvobex.juleo.models.dataModels.remote.PaymentDataModel
import org.json.JSONArray
import org.json.JSONObject

/**
 * Opens the Razorpay checkout for the order app.screens.PaymentLauncher passes as "razorPayObject"
 * (the /gw/api/payment order) and hands back its outcome: RESULT_OK with "paymentId", "orderId" and
 * "signature" (verified next through /gw/api/paymentverify), RESULT_CANCELED for any error or cancel.
 */
class PaymentActivity : ComponentActivity(), PaymentResultWithDataListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a restart the checkout fragment is restored with the activity and still answers here.
        if (savedInstanceState != null) return
        val payment = IntentCompat.getParcelableExtra(intent, "razorPayObject", PaymentDataModel::class.java)
        if (payment == null) {
            setResult(RESULT_CANCELED)
            finish()
            return
        }
        val checkout = Checkout()
        checkout.setKeyID(payment.apikey)
        checkout.open(this, checkoutOptions(payment))
    }

    /** The checkout options (Razorpay's names) from the order. */
    private fun checkoutOptions(payment: PaymentDataModel): JSONObject {
        val options = JSONObject()
        options.put("order_id", payment.orderId)
        // The order's amount is already in the currency's smallest unit.
        options.put("amount", payment.amount.toLong())
        options.put("currency", payment.currency)
        options.put("name", payment.name)
        options.put("description", payment.description)
        options.put("image", payment.image)
        payment.theme?.color?.let { options.put("theme", JSONObject().put("color", it)) }
        options.put("retry", JSONObject().put("enabled", !payment.retryDisabled))
        payment.timeout?.let { options.put("timeout", it) }
        // Payment methods the order hides: config_2 lists them, config names one.
        val hidden = payment.config2?.display?.hide?.mapNotNull { it.method }
            ?: listOfNotNull(payment.config?.display?.hide?.method)
        if (hidden.isNotEmpty()) {
            val hide = JSONArray(hidden.map { JSONObject().put("method", it) })
            options.put("config", JSONObject().put("display", JSONObject().put("hide", hide)))
        }
        return options
    }

    override fun onPaymentSuccess(razorpayPaymentId: String?, paymentData: PaymentData?) {
        val result = Intent()
            .putExtra("paymentId", razorpayPaymentId ?: paymentData?.paymentId)
            .putExtra("orderId", paymentData?.orderId)
            .putExtra("signature", paymentData?.signature)
        setResult(RESULT_OK, result)
        finish()
    }

    override fun onPaymentError(code: Int, response: String?, paymentData: PaymentData?) {
        setResult(RESULT_CANCELED)
        finish()
    }
}
