/*
 * Converts VerifyOtpResponse to and from JSON, using a nullable Boolean adapter for createdNewUser
 * and one nullable String adapter for status and user_id. fromJson records in a bitmask which of
 * the three keys appeared. It then picks either the primary constructor or a cached reflective
 * defaults constructor, so absent keys take the data class defaults, all null.
 */
package com.renvobex.juleo.models.dataModels.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VerifyOtpResponseJsonAdapter(moshi: Moshi) : JsonAdapter<VerifyOtpResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("createdNewUser", "status",
      "user_id")

  /**
   * The boxed Boolean type matches the Boolean? property and the first parameter of the reflective
   * constructor.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "createdNewUser")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "status")

  @Volatile
  private var constructorRef: Constructor<VerifyOtpResponse>? = null

  override fun toJson(writer: JsonWriter, response: VerifyOtpResponse?) {
    if (response == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // createdNewUser is written under its camelCase name because only userId carries a @Json
    // rename.
    writer.beginObject()
    writer.name("createdNewUser")
    nullableBooleanAdapter.toJson(writer, response.createdNewUser)

    writer.name("status")
    nullableStringAdapter.toJson(writer, response.status)

    writer.name("user_id")
    nullableStringAdapter.toJson(writer, response.userId)

    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): VerifyOtpResponse {
    var createdNewUser: Boolean? = null
    var status: String? = null
    var userId: String? = null
    // Bits 0, 1 and 2 stand for createdNewUser, status and userId. Reading a key clears its bit
    // even when the value is JSON null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          createdNewUser = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x0001.inv()
        }
        1 -> {
          status = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x0002.inv()
        }
        2 -> {
          userId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x0004.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With all three keys read, the mask is -1 with bits 0 to 2 cleared, which is 0xfffffff8. A
    // body with only status leaves 0xfffffffd, so the defaults constructor sets createdNewUser and
    // userId to null.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters were present.
      return VerifyOtpResponse(
          createdNewUser = createdNewUser,
          status = status,
          userId = userId
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor with the defaults mask.
      val localConstructor = this.constructorRef ?:
          VerifyOtpResponse::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      // Arguments follow the getDeclaredConstructor parameter list: the three fields, then the
      // mask, then null for the marker slot.
      return localConstructor.newInstance(
          createdNewUser,
          status,
          userId,
          mask0,
          null
      )
    }
  }

  /**
   * 39 is 21 for the prefix, 17 for the class name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("VerifyOtpResponse").append(')') }
}
