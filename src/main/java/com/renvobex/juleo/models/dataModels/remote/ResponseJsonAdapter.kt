/*
 * Converts Response to and from a JSON object with the keys ui, current_screen_id and
 * question_order, each handled by a Moshi adapter for its type. fromJson reads the keys in any
 * order and tracks in a bitmask which defaulted fields were present. It then calls either the
 * plain constructor or a cached reflective one that supplies defaults.
 */
package com.renvobex.juleo.models.dataModels.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class ResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Response>() {
  /**
   * These positions are the indices selectName returns and must stay aligned with the when
   * branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ui", "current_screen_id",
      "question_order")

  private val nullableListOfUIModelAdapter: JsonAdapter<List<UIModel>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, UIModel::class.java), emptySet(),
      "ui")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "currentScreenId")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "questionOrder")

  @Volatile
  private var constructorRef: Constructor<Response>? = null

  override fun toString(): String = "GeneratedJsonAdapter(Response)"

  override fun toJson(writer: JsonWriter, value_: Response?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ui")
    nullableListOfUIModelAdapter.toJson(writer, value_.ui)
    writer.name("current_screen_id")
    nullableStringAdapter.toJson(writer, value_.currentScreenId)
    writer.name("question_order")
    nullableListOfStringAdapter.toJson(writer, value_.questionOrder)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): Response {
    var ui: List<UIModel>? = null
    var currentScreenId: String? = null
    var questionOrder: List<String>? = null
    // Bit 1 stands for current_screen_id and bit 2 for question_order, while bit 0 is never
    // cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Reading ui clears no mask bit, so its presence does not affect the check after the loop.
        0 -> ui = nullableListOfUIModelAdapter.fromJson(reader)
        1 -> {
          currentScreenId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          questionOrder = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // When both defaulted keys are read, -1 has bits 1 and 2 cleared, giving 0xfffffff9. If
    // question_order is absent, bit 2 stays set, the mask is 0xfffffffd, and the reflective path
    // supplies its default.
    if (mask0 == 0xfffffff9.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Response(
          ui = ui,
          currentScreenId = currentScreenId,
          questionOrder = questionOrder
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Response> = this.constructorRef ?:
          Response::class.java.getDeclaredConstructor(List::class.java, String::class.java,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      // Passes the mask so the synthetic constructor knows which arguments to default, with null
      // for the marker parameter.
      return localConstructor.newInstance(
          ui,
          currentScreenId,
          questionOrder,
          mask0,
          null
      )
    }
  }
}
