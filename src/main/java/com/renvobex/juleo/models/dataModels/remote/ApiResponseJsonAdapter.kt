/*
 * Reads and writes ApiResponse as a JSON object keyed status_code, status, message and response.
 * fromJson makes one pass over the object and sends each known key through a per-type Moshi
 * adapter. It also records in an int mask which fields that have defaults were seen. toJson writes
 * all four keys in a fixed order. status and message must be present and non-null, while
 * status_code and response may be null or absent, in which case a cached reflective defaults
 * constructor fills them in.
 */
package com.renvobex.juleo.models.dataModels.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ApiResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "status_code",
        "status",
        "message",
        "response"
    )

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType, emptySet(),
        "statusCode"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(),
        "status"
    )

    private val nullableResponseDataAdapter: JsonAdapter<ResponseData?> = moshi.adapter(
        ResponseData::class.java, emptySet(),
        "response"
    )

    @Volatile
    private var constructorRef: Constructor<ApiResponse>? = null

    override fun fromJson(reader: JsonReader): ApiResponse {
        reader.beginObject()
        var statusCode: Int? = null
        var status: String? = null
        var message: String? = null
        var response: ResponseData? = null
        // A set bit marks a defaulted parameter not yet read: bit 0 is status_code and bit 3 is
        // response; status and message get no bit because they are required.
        var mask: Int = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    statusCode = nullableIntAdapter.fromJson(reader)
                    // The bit is cleared even when the value is JSON null, so an explicit null
                    // status_code is kept instead of falling back to a default.
                    mask = mask and 0x01.inv()
                }
                1 -> {
                    // A JSON null here fails with unexpectedNull, while an absent key fails only
                    // after the loop with missingProperty.
                    status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "status",
                        "status",
                        reader
                    )
                }
                2 -> {
                    message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "message",
                        "message",
                        reader
                    )
                }
                3 -> {
                    response = nullableResponseDataAdapter.fromJson(reader)
                    mask = mask and 0x08.inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFF6 is -1 with bits 0 and 3 cleared: reading status_code gives 0xFFFFFFFE and
        // then response gives 0xFFFFFFF6, which takes this branch; omitting response leaves
        // 0xFFFFFFFE and goes to the reflective path.
        if (mask == 0xffff_fff6.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return ApiResponse(
                statusCode = statusCode,
                status = status ?: throw Util.missingProperty("status", "status", reader),
                message = message ?: throw Util.missingProperty("message", "message", reader),
                response = response
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ApiResponse> = this.constructorRef
                ?: ApiResponse::class.java.getDeclaredConstructor(
                    Int::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    ResponseData::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                    .also { this.constructorRef = it }
            // Parameters whose mask bit is still set receive their defaults, and the trailing null
            // fills the marker parameter.
            return localConstructor.newInstance(
                statusCode,
                status ?: throw Util.missingProperty("status", "status", reader),
                message ?: throw Util.missingProperty("message", "message", reader),
                response,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ApiResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status_code")
        // A null statusCode or response goes to its nullable adapter, so whether the key appears
        // in the output depends on the writer's serializeNulls setting.
        nullableIntAdapter.toJson(writer, value_.statusCode)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.name("response")
        nullableResponseDataAdapter.toJson(writer, value_.response)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApiResponse)"
}
