/*
 * Converts SendOtpResponse to and from a JSON object with Moshi, using one nullable String adapter
 * for five fields and one nullable Int adapter for statusCode. fromJson reads keys in any order,
 * stores each known value and clears that field's bit in a mask. If all six fields were present it
 * calls the plain constructor; otherwise it looks up the defaults-filling constructor by
 * reflection, caches it and passes the mask so absent fields get their defaults. toJson writes all
 * six keys in a fixed order.
 */
package com.renvobex.juleo.models.dataModels.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SendOtpResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SendOtpResponse>() {

    /**
     * The index of each name here is the number matched in fromJson's when branches and picks the
     * mask bit, so reordering this list means renumbering both.
     */
    private val options =
        JsonReader.Options.of("deviceId", "flowType", "preAuthSessionId", "status", "statusCode", "message")

    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "deviceId")

    /**
     * Uses the boxed Integer type so that a JSON null can become a null statusCode.
     */
    private val nullableIntAdapter = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "statusCode")

    /**
     * The cached constructor is shared across threads; if two threads race, each may look it up
     * once and either write is correct.
     */
    @Volatile
    private var constructorRef: Constructor<SendOtpResponse>? = null

    override fun fromJson(reader: JsonReader): SendOtpResponse {
        var deviceId: String? = null
        var flowType: String? = null
        var preAuthSessionId: String? = null
        var status: String? = null
        var statusCode: Int? = null
        var message: String? = null
        // Each bit still set marks a property that was absent and needs its default value
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the name's index in options, or -1 for an unknown key, whose name
            // and value are then skipped.
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // Present deviceId clears bit 0 (value 1); an explicit JSON null still counts as
                // present.
                0 -> { deviceId = nullableStringAdapter.fromJson(reader); mask = mask and 1.inv() }
                1 -> { flowType = nullableStringAdapter.fromJson(reader); mask = mask and 2.inv() }
                2 -> { preAuthSessionId = nullableStringAdapter.fromJson(reader); mask = mask and 4.inv() }
                3 -> { status = nullableStringAdapter.fromJson(reader); mask = mask and 8.inv() }
                4 -> { statusCode = nullableIntAdapter.fromJson(reader); mask = mask and 16.inv() }
                5 -> { message = nullableStringAdapter.fromJson(reader); mask = mask and 32.inv() }
            }
        }
        reader.endObject()
        // -64 is -1 with the low six bits cleared, so this holds only when every field was seen;
        // with message absent, bit 5 stays set and mask is -32.
        if (mask == -64) {
            return SendOtpResponse(deviceId, flowType, preAuthSessionId, status, statusCode, message)
        }
        // Some properties were missing: use the synthetic constructor that fills in defaults
        val localConstructor = constructorRef ?: SendOtpResponse::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, String::class.java,
            String::class.java, Int::class.javaObjectType, String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // The mask tells the constructor which arguments to replace with defaults; the trailing
        // null fills the marker parameter.
        return localConstructor.newInstance(
            deviceId, flowType, preAuthSessionId, status, statusCode, message, mask, null
        )
    }

    override fun toJson(writer: JsonWriter, value: SendOtpResponse?) {
        // Null input is rejected rather than written.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("deviceId");        nullableStringAdapter.toJson(writer, value.deviceId)
        writer.name("flowType");        nullableStringAdapter.toJson(writer, value.flowType)
        writer.name("preAuthSessionId"); nullableStringAdapter.toJson(writer, value.preAuthSessionId)
        writer.name("status");          nullableStringAdapter.toJson(writer, value.status)
        writer.name("statusCode");      nullableIntAdapter.toJson(writer, value.statusCode)
        writer.name("message");         nullableStringAdapter.toJson(writer, value.message)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(SendOtpResponse)"
}
