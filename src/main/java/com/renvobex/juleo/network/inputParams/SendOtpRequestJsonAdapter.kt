/*
 * Converts SendOtpRequest to and from JSON in which all four keys are optional and may be null.
 * fromJson records in a bit mask which keys appeared. It calls the normal constructor when all
 * four were seen, and otherwise a reflective constructor that applies the declared defaults for
 * the missing ones. That reflective constructor is looked up once and kept in cachedConstructor.
 */
package com.renvobex.juleo.network.inputParams

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * A [JsonAdapter] implementation for [SendOtpRequest].
 */
@Suppress("unused")
public class SendOtpRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SendOtpRequest>() {

    private val options: JsonReader.Options = JsonReader.Options.of("email", "phone_number", "device_id",
        "pre_auth_session_id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "email")

    /**
     * Volatile so that a constructor found on one thread is visible to other threads; threads that
     * race may each look it up, and the last write stays.
     */
    @Volatile
    private var cachedConstructor: Constructor<SendOtpRequest>? = null

    override fun fromJson(reader: JsonReader): SendOtpRequest = reader.run {
        var email: String? = null

        var phoneNo: String? = null

        var deviceId: String? = null

        var preAuthSessionId: String? = null
        // Starts with every bit set. Bits 0 to 3 are cleared when email, phone_number, device_id
        // and pre_auth_session_id are read, so any bit still set marks a property absent from the
        // JSON.
        var mask0 = -1
        beginObject()
        while (hasNext()) {
            when (reader.selectName(options)){
                0 -> {
                    // No null check here: an explicit JSON null is stored and still clears the
                    // bit, because the property is nullable.
                    email = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }

                1 -> {
                    phoneNo = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }

                2 -> {
                    deviceId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }

                3 -> {
                    preAuthSessionId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        endObject()
        // All four properties were present, so the primary constructor can be used directly.
        if (mask0 == 0xfffffff0.toInt()) {
            SendOtpRequest(
                email = email,
                phoneNo = phoneNo,
                deviceId = deviceId,
                preAuthSessionId = preAuthSessionId
            )
        } else {
            // Kotlin's default-arguments constructor takes the four values, the mask and a marker,
            // and each set bit makes that parameter use its default. For example, JSON with only
            // email gives mask0 = 0xfffffffe, so the other three properties fall back to null.
            val constructor = this@SendOtpRequestJsonAdapter.cachedConstructor
                ?: SendOtpRequest::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also {
                    this@SendOtpRequestJsonAdapter.cachedConstructor =
                        it
                }
            constructor.newInstance(
                email,
                phoneNo,
                deviceId,
                preAuthSessionId,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: SendOtpRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("email")
            stringAdapter.toJson(writer, value.email)
            name("phone_number")
            stringAdapter.toJson(writer, value.phoneNo)
            name("device_id")
            stringAdapter.toJson(writer, value.deviceId)
            name("pre_auth_session_id")
            stringAdapter.toJson(writer, value.preAuthSessionId)
            endObject()
        }
    }

    override fun toString(): String = "GeneratedJsonAdapter(SendOtpRequest)"
}
