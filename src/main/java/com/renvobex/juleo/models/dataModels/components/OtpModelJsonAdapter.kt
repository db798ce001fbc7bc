/*
 * Converts OtpModel to and from a JSON object with keys text_field and count. A bit mask notes
 * which keys appeared, so absent ones take their defaults through a reflective constructor; toJson
 * always writes both keys.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class OtpModelJsonAdapter(moshi: Moshi) : JsonAdapter<OtpModel>() {

  private val options: JsonReader.Options = JsonReader.Options.of("text_field", "count")

  private val nullableTextFieldModelAdapter: JsonAdapter<TextFieldModel?> =
      moshi.adapter(TextFieldModel::class.java, emptySet(), "textField")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "count")

  @Volatile
  private var constructorRef: Constructor<OtpModel>? = null

  override fun toString(): String = "GeneratedJsonAdapter(OtpModel)"

  override fun fromJson(reader: JsonReader): OtpModel {
    var textField: TextFieldModel? = null
    // Placeholder only: if count is absent its mask bit stays set and the constructor's default of
    // 6 replaces this value.
    var count: Int = 0
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          textField = nullableTextFieldModelAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // A JSON null for count is rejected because the property is a non-null Int.
          count = intAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("count", "count", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Bits 0 and 1 cover textField and count; for JSON holding only text_field, just bit 0 is
    // cleared, giving 0xfffffffe, so the reflective path runs and count becomes 6.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return OtpModel(
          textField = textField,
          count = count
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<OtpModel> = this.constructorRef ?:
          OtpModel::class.java.getDeclaredConstructor(TextFieldModel::class.java,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // Arguments follow the looked-up signature: textField, count, the mask, then a null marker.
      return localConstructor.newInstance(
          textField,
          count,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Throws on a null model instead of writing JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: OtpModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("text_field")
    nullableTextFieldModelAdapter.toJson(writer, value_.textField)
    writer.name("count")
    intAdapter.toJson(writer, value_.count)
    writer.endObject()
  }
}
