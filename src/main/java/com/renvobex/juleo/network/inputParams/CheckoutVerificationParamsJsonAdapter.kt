/*
 * Reads and writes CheckoutVerificationParams as a JSON object with four string keys. fromJson
 * records which keys it saw in a bit mask. When all four keys are present, it calls the normal
 * constructor. Otherwise it calls the synthetic defaults constructor, found by reflection once and
 * cached in constructorRef, and passes it the mask. toJson always writes all four keys in a fixed
 * order.
 */
package com.renvobex.juleo.network.inputParams

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CheckoutVerificationParamsJsonAdapter(moshi: Moshi) :
    JsonAdapter<CheckoutVerificationParams>() {
    /**
     * The order here sets the indexes that selectName returns, so it must match the 0 to 3 cases
     * in fromJson.
     */
    val options: JsonReader.Options =
        JsonReader.Options.of(
            "razorpay_payment_id",
            "razorpay_order_id",
            "razorpay_signature",
            "post_data"
        )

    /**
     * One nullable String adapter serves all four properties, because each of them is a String?.
     */
    val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "razorpayPaymentId")

    @Volatile
    var constructorRef: Constructor<CheckoutVerificationParams>? = null

    override fun fromJson(reader: JsonReader): CheckoutVerificationParams {
        reader.beginObject()
        var razorpayPaymentId: String? = null
        var razorpayOrderId: String? = null
        var razorpaySignature: String? = null
        var postData: String? = null
        // Each bit still set marks a property that was absent from the JSON.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    razorpayPaymentId = stringAdapter.fromJson(reader)
                    // A JSON null also clears the bit, so a key given as null counts as present
                    // and stays null.
                    mask0 = mask0 and 0x1.inv()
                }

                1 -> {
                    razorpayOrderId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }

                2 -> {
                    razorpaySignature = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }

                3 -> {
                    postData = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }

                -1 -> {
                    // selectName returns -1 for a key that is not in options, and both the name
                    // and its value are then discarded.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -16 is -1 with its low four bits cleared, meaning every key was seen. If only
        // razorpay_order_id arrives, the mask is -1 and ~0x2 = -3, and the code goes on to the
        // defaults constructor.
        if (mask0 == -16) {
            return CheckoutVerificationParams(
                razorpayPaymentId = razorpayPaymentId,
                razorpayOrderId = razorpayOrderId,
                razorpaySignature = razorpaySignature,
                postData = postData
            )
        }
        // Some properties were absent: use the synthetic constructor that applies the defaults.
        val localConstructor: Constructor<CheckoutVerificationParams> = this.constructorRef
            ?: CheckoutVerificationParams::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Each bit still set in mask0 tells the synthetic constructor to use that parameter's
        // default instead of the argument. The trailing null fills the marker parameter.
        return localConstructor.newInstance(
            razorpayPaymentId,
            razorpayOrderId,
            razorpaySignature,
            postData,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: CheckoutVerificationParams?) {
        if (value == null) {
            // A null value is rejected here rather than written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("razorpay_payment_id")
        stringAdapter.toJson(writer, value.razorpayPaymentId)
        writer.name("razorpay_order_id")
        stringAdapter.toJson(writer, value.razorpayOrderId)
        writer.name("razorpay_signature")
        stringAdapter.toJson(writer, value.razorpaySignature)
        writer.name("post_data")
        stringAdapter.toJson(writer, value.postData)
        writer.endObject()
    }

    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("CheckoutVerificationParams").append(')')
    }
}
