/*
 * Reads and writes BorderDecoder as a JSON object with the keys color, width, corner_radius and
 * shape, handing each value to a Moshi adapter that is built once in the constructor. fromJson
 * records in a bit mask which keys it saw. When all four keys arrive, it calls the normal
 * constructor. Otherwise it calls a defaults-aware constructor, found by reflection and cached, so
 * any missing key takes the class default.
 */
package com.renvobex.juleo.models.dataModels.properties

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class BorderDecoderJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BorderDecoder>() {
  /**
   * The order of these names fixes the indexes 0 to 3 matched in fromJson, so reordering them
   * would put values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("color", "width",
      "corner_radius", "shape")

  private val colorDecoderAdapter: JsonAdapter<ColorDecoder> =
      moshi.adapter(ColorDecoder::class.java, emptySet(), "color")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "width")

  private val nullableShapeDecoderAdapter: JsonAdapter<ShapeDecoder?> =
      moshi.adapter(ShapeDecoder::class.java, emptySet(), "shape")

  /**
   * Set the first time fromJson misses a key and reused after that; it is volatile so other
   * threads see the stored reference.
   */
  @Volatile
  private var constructorRef: Constructor<BorderDecoder>? = null

  override fun toJson(writer: JsonWriter, value_: BorderDecoder?): Unit {
    if (value_ == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("color")
    colorDecoderAdapter.toJson(writer, value_.color)
    writer.name("width")
    doubleAdapter.toJson(writer, value_.width)
    writer.name("corner_radius")
    doubleAdapter.toJson(writer, value_.cornerRadius)
    writer.name("shape")
    nullableShapeDecoderAdapter.toJson(writer, value_.shape)
    writer.endObject()
  }

  override fun toString(): String = buildString(35) {
    append("GeneratedJsonAdapter(").append("BorderDecoder").append(')') }

  override fun fromJson(reader: JsonReader): BorderDecoder {
    var color: ColorDecoder? = null
    var width: Double? = 0.0
    var cornerRadius: Double? = 0.0
    var shape: ShapeDecoder? = null
    // Bit i stays set until key i is read, with keys in the order color, width, corner_radius,
    // shape; a set bit then tells the constructor to use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for color, width or corner_radius throws here; only shape accepts null.
          color = colorDecoderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("color", "color", reader)

          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          width = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width", reader)

          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          cornerRadius = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cornerRadius",
              "corner_radius", reader)

          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          shape = nullableShapeDecoderAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
      }
    }
    reader.endObject()
    // All four low bits cleared means every key was present: -1 with bits 0 to 3 cleared is
    // 0xfffffff0, so no default is needed.
    if (mask0 == 0xfffffff0.toInt()) {
      // Non-null value `color` was initialized with default value
      // Non-null value `width` was initialized with default value
      // Non-null value `cornerRadius` was initialized with default value
      return BorderDecoder(
        color = color as ColorDecoder,
        width = width!!,
        cornerRadius = cornerRadius!!,
        shape = shape
      )
    } else {
      // Example: if only width is present, mask0 is 0xfffffffd, so color, cornerRadius and shape
      // come from their defaults and the null passed for color is ignored.
      val localConstructor = constructorRef ?: BorderDecoder::class.java.getDeclaredConstructor(
          ColorDecoder::class.java, Double::class.javaPrimitiveType, Double::class.javaPrimitiveType,
          ShapeDecoder::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          constructorRef = it }
      return localConstructor.newInstance(
        color,
        width,
        cornerRadius,
        shape,
        mask0,
        null
      )
    }
  }
}
