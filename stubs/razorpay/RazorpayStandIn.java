/*
 * Stands in for Razorpay's hosted checkout: the payment page com.razorpay.CheckoutActivity opens
 * from api.razorpay.com and the result it hands back to com.razorpay.Checkout (request code
 * Checkout.RZP_REQUEST_CODE, extra "RESULT"). It answers UNPAID (the customer left without paying)
 * unless a test calls payNext(); that one answer is paid, signed as Razorpay signs a payment:
 * hex HMAC-SHA256 of "order_id|payment_id" with the key secret below, a stand-in value that is no
 * Razorpay key (only the backend stand-in holds the same one). No network, no real check passes.
 */
package stubs.razorpay;

import android.app.Instrumentation;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class RazorpayStandIn {
    /** The stand-in key secret (stubs/backend/BackendStandIn.RAZORPAY_KEY_SECRET holds the same). */
    public static final String KEY_SECRET = "standin-razorpay-key-secret";

    private static final AtomicBoolean payNext = new AtomicBoolean(false);

    private RazorpayStandIn() {}

    /** Makes the next checkout answer paid. Only a test calls this. */
    public static void payNext() { payNext.set(true); }

    /** What the checkout page gives back for the intent Checkout started it with (its "OPTIONS"). */
    public static Instrumentation.ActivityResult answer(Intent checkoutIntent) throws JSONException {
        String orderId = new JSONObject(checkoutIntent.getStringExtra("OPTIONS")).optString("order_id");
        JSONObject result = new JSONObject();
        if (!payNext.getAndSet(false)) {
            JSONObject error = new JSONObject()
                .put("code", "BAD_REQUEST_ERROR")
                .put("description", "Payment not completed")
                .put("source", "customer")
                .put("reason", "payment_cancelled")
                .put("metadata", new JSONObject().put("order_id", orderId));
            result.put("error", error);
            // Checkout.PAYMENT_CANCELED
            return new Instrumentation.ActivityResult(0, new Intent().putExtra("RESULT", result.toString()));
        }
        String paymentId = "pay_" + UUID.randomUUID().toString().replace("-", "").substring(0, 14);
        result.put("razorpay_payment_id", paymentId)
            .put("razorpay_order_id", orderId)
            .put("razorpay_signature", sign(orderId + "|" + paymentId));
        // Checkout's PAYMENT_SUCCESS
        return new Instrumentation.ActivityResult(1, new Intent().putExtra("RESULT", result.toString()));
    }

    static String sign(String payload) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(KEY_SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(payload.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
