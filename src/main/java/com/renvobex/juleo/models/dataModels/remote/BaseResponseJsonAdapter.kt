/*
 * Converts BaseResponse to and from JSON with Moshi. fromJson routes each known key to a per-type
 * adapter and records in a bitmask which properties appeared. The mask picks either the primary
 * constructor or the Kotlin defaults constructor, which is found once by reflection and cached.
 * toJson writes all four properties back under their JSON names in a fixed order.
 */
package com.renvobex.juleo.models.dataModels.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BaseResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BaseResponse>() {
  /**
   * selectName returns the index in this list: 0 for status_code through 3 for response, matching
   * the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status_code", "status",
      "message", "response")

  /**
   * Uses the boxed Integer type, so a JSON null yields null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "statusCode")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "status")

  private val nullableResponseAdapter: JsonAdapter<Response?> = moshi.adapter(Response::class.java,
      emptySet(), "response")

  @Volatile
  private var constructorRef: Constructor<BaseResponse>? = null

  override fun fromJson(reader: JsonReader): BaseResponse {
    var statusCode: Int? = null
    var status: String? = null
    var message: String? = null
    var response: Response? = null
    // All bits set means every property takes its default; reading a key clears its bit, even when
    // the value is JSON null.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Discards an unknown key and its whole value, nested or not.
          reader.skipValue()
        }
        0 -> {
          statusCode = nullableIntAdapter.fromJson(reader)
          // $mask is an inversed mask, because mask bit is 0 when property is present and has a value.
          mask = mask and 0x1.inv()
        }
        1 -> {
          status = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x2.inv()
        }
        2 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x4.inv()
        }
        3 -> {
          response = nullableResponseAdapter.fromJson(reader)
          mask = mask and 0x8.inv()
        }
      }
    }
    reader.endObject()
    // This is equal only when bits 0 to 3 are all cleared. Example: JSON with just status and
    // message leaves 0xfffffff9, so the reflective path fills statusCode and response from their
    // defaults.
    if (mask == 0xfffffff0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return BaseResponse(
          statusCode = statusCode,
          status = status,
          message = message,
          response = response)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<BaseResponse> = this.constructorRef ?:
          BaseResponse::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          String::class.java, String::class.java, Response::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Set mask bits tell this constructor which arguments to replace with their declared
      // defaults.
      val baseResponse = localConstructor.newInstance(
          /* statusCode = */ statusCode,
          /* status = */ status,
          /* message = */ message,
          /* response = */ response,
          /* mask0 = */ mask,
          /* constructorMarker = */ null
      
      )
      return baseResponse
    }
  }

  override fun toJson(writer: JsonWriter, value: BaseResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Null properties are still passed on; Moshi omits them unless the writer has serializeNulls
    // on.
    writer.beginObject()
    writer.name("status_code")
    nullableIntAdapter.toJson(writer, value.statusCode)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value.status)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value.message)
    writer.name("response")
    nullableResponseAdapter.toJson(writer, value.response)
    writer.endObject()
  }

  /**
   * 34 is the exact length of GeneratedJsonAdapter(BaseResponse): 21 + 12 + 1 characters.
   */
  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("BaseResponse").append(')') }
}
