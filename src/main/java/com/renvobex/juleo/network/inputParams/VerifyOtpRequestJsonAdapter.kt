/*
 * Converts VerifyOtpRequest to and from a JSON object with five required string keys. fromJson
 * reads the keys in any order into nullable locals, skips unknown keys, and fails as soon as any
 * value is a JSON null. After the object closes it fails on the first key still missing, checked
 * in declaration order, and only then builds the request. toJson writes the five keys in that same
 * order, and a single String adapter obtained once from Moshi handles every field.
 */
package com.renvobex.juleo.network.inputParams

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.io.IOException

class VerifyOtpRequestJsonAdapter(moshi: Moshi) : JsonAdapter<VerifyOtpRequest>() {
    /**
     * The order of names fixes the indexes 0 to 4 returned by selectName, which the when branches
     * below rely on; reordering one without the other swaps fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "userInputCode",
        "deviceId",
        "preAuthSessionId",
        "phoneNumber",
        "deeplink_params"
    )


    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "userInputCode")


    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): VerifyOtpRequest {
        // Nullable locals let the code tell an absent key from a read one; a duplicate key simply
        // overwrites the earlier value.
        var userInputCode: String? = null
        var deviceId: String? = null
        var preAuthSessionId: String? = null
        var phoneNumber: String? = null
        var deeplinkParams: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    userInputCode = this.stringAdapter.fromJson(reader)
                    if (userInputCode == null) {
                        throw Util.unexpectedNull("userInputCode", "userInputCode", reader)
                    }
                }

                1 -> {
                    deviceId = this.stringAdapter.fromJson(reader)
                    if (deviceId == null) {
                        throw Util.unexpectedNull("deviceId", "deviceId", reader)
                    }
                }

                2 -> {
                    preAuthSessionId = this.stringAdapter.fromJson(reader)
                    if (preAuthSessionId == null) {
                        throw Util.unexpectedNull("preAuthSessionId", "preAuthSessionId", reader)
                    }
                }

                3 -> {
                    phoneNumber = this.stringAdapter.fromJson(reader)
                    if (phoneNumber == null) {
                        throw Util.unexpectedNull("phoneNumber", "phoneNumber", reader)
                    }
                }

                4 -> {
                    deeplinkParams = this.stringAdapter.fromJson(reader)
                    if (deeplinkParams == null) {
                        // The error carries both the Kotlin property name and the JSON key, which
                        // differ only for this field.
                        throw Util.unexpectedNull("deeplinkParams", "deeplink_params", reader)
                    }
                }
            }
        }
        reader.endObject()
        // These checks run after endObject, so the whole object is consumed first; with both
        // deviceId and phoneNumber absent, only deviceId is reported.
        if (userInputCode == null) {
            throw Util.missingProperty("userInputCode", "userInputCode", reader)
        }
        if (deviceId == null) {
            throw Util.missingProperty("deviceId", "deviceId", reader)
        }
        if (preAuthSessionId == null) {
            throw Util.missingProperty("preAuthSessionId", "preAuthSessionId", reader)
        }
        if (phoneNumber == null) {
            throw Util.missingProperty("phoneNumber", "phoneNumber", reader)
        }
        if (deeplinkParams == null) {
            throw Util.missingProperty("deeplinkParams", "deeplink_params", reader)
        }
        return VerifyOtpRequest(userInputCode, deviceId, preAuthSessionId, phoneNumber, deeplinkParams)
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: VerifyOtpRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("userInputCode")
        this.stringAdapter.toJson(writer, value_.userInputCode)
        writer.name("deviceId")
        this.stringAdapter.toJson(writer, value_.deviceId)
        writer.name("preAuthSessionId")
        this.stringAdapter.toJson(writer, value_.preAuthSessionId)
        writer.name("phoneNumber")
        this.stringAdapter.toJson(writer, value_.phoneNumber)
        writer.name("deeplink_params")
        this.stringAdapter.toJson(writer, value_.deeplinkParams)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(VerifyOtpRequest)".toString()
    }
}
