/*
 * Request body that holds the payment id, order id and signature from a Razorpay checkout, plus
 * post_data. Every field is optional, defaults to null and is written under a snake_case JSON key.
 */
package com.renvobex.juleo.network.inputParams

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckoutVerificationParams(
    @Json(name = "razorpay_payment_id")
    val razorpayPaymentId: String? = null,
    @Json(name = "razorpay_order_id")
    val razorpayOrderId: String? = null,
    @Json(name = "razorpay_signature")
    val razorpaySignature: String? = null,
    @Json(name = "post_data")
    val postData: String? = null,
)
