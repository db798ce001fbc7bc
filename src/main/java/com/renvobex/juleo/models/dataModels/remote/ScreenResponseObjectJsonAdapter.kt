/*
 * Converts ScreenResponseObject to and from JSON using the keys ui, current_screen_id,
 * question_order and refresh_page. fromJson reads the object once, decodes each known key with its
 * own delegate adapter, clears a bit in mask0 and skips unknown keys. When all four keys appear,
 * it calls the constructor directly. Otherwise it passes the values and the mask to a reflected
 * defaults constructor, which is kept in constructorRef after the first lookup. toJson writes the
 * four keys in the same order.
 */
package com.renvobex.juleo.models.dataModels.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ScreenResponseObjectJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ScreenResponseObject>() {
  /**
   * A key's position in this list is the index that selectName returns, and it matches the branch
   * numbers and mask bits in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ui", "current_screen_id",
      "question_order", "refresh_page")

  private val nullableMapOfNullableStringNullableUIModelAdapter: JsonAdapter<Map<String?,
      UIModel?>?> = moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      UIModel::class.java), emptySet(), "ui")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "currentScreenId")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "questionOrder")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "refreshPage")

  @Volatile
  private var constructorRef: Constructor<ScreenResponseObject>? = null

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("ScreenResponseObject").append(')') }

  override fun fromJson(reader: JsonReader): ScreenResponseObject {
    var ui: Map<String?, UIModel?>? = null
    var currentScreenId: String? = null
    var questionOrder: List<String>? = null
    // Starts as null rather than false, so an explicit JSON null reaches the constructor as null;
    // only an absent key gets the class default of false.
    var refreshPage: Boolean? = null
    // A set bit marks a parameter that was not read and keeps its default value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          ui = nullableMapOfNullableStringNullableUIModelAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          currentScreenId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          questionOrder = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          refreshPage = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reading all four keys clears bits 0x1 through 0x8, leaving 0xfffffff0. For
    // {"ui":{},"refresh_page":true}, mask0 is 0xfffffff6, so the defaults constructor fills
    // currentScreenId and questionOrder.
    if (mask0 == 0xfffffff0.toInt()) {
      return ScreenResponseObject(
          ui = ui,
          currentScreenId = currentScreenId,
          questionOrder = questionOrder,
          refreshPage = refreshPage
      )
    }
    // Some parameters are missing, so the synthetic defaults constructor is used.
    val localConstructor: Constructor<ScreenResponseObject> = this.constructorRef
        ?: ScreenResponseObject::class.java.getDeclaredConstructor(Map::class.java,
            String::class.java, List::class.java, Boolean::class.javaObjectType,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
    // The last two arguments are the mask and the empty marker slot; each set bit picks a
    // parameter that takes its declared default.
    return localConstructor.newInstance(ui, currentScreenId, questionOrder, refreshPage, mask0,
        null)
  }

  override fun toJson(writer: JsonWriter, `value_`: ScreenResponseObject?) {
    if (`value_` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ui")
    nullableMapOfNullableStringNullableUIModelAdapter.toJson(writer, `value_`.ui)
    writer.name("current_screen_id")
    nullableStringAdapter.toJson(writer, `value_`.currentScreenId)
    writer.name("question_order")
    nullableListOfStringAdapter.toJson(writer, `value_`.questionOrder)
    writer.name("refresh_page")
    nullableBooleanAdapter.toJson(writer, `value_`.refreshPage)
    writer.endObject()
  }
}
