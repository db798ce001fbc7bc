/*
 * Converts SeparatorModel to and from a JSON object with Moshi. fromJson reads the five known keys
 * in any order through per-type adapters, skips unknown ones, and clears one mask bit for each key
 * it sees. When all five bits are cleared, the primary constructor is used; otherwise a defaults
 * constructor is found by reflection once and cached in constructorRef. toJson writes the keys in
 * a fixed order.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import com.renvobex.juleo.models.dataModels.properties.ColorDecoder

import java.lang.reflect.Constructor

public class SeparatorModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SeparatorModel>() {
  /**
   * selectName returns the index into this list, so the when branches 0 to 4 must keep this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("width", "color", "title",
      "subtitle", "alignment")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "width")

  private val colorDecoderAdapter: JsonAdapter<ColorDecoder> = moshi.adapter(ColorDecoder::class.java,
      emptySet(), "color")

  private val nullableTextModelAdapter: JsonAdapter<TextModel?> = moshi.adapter(TextModel::class.java,
      emptySet(), "title")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "alignment")

  @Volatile
  private var constructorRef: Constructor<SeparatorModel>? = null

  override fun toString(): String = "GeneratedJsonAdapter(SeparatorModel)".toString()

  override fun fromJson(reader: JsonReader): SeparatorModel {
    // 0 is only a placeholder; bit 0 of mask0, not this value, records whether width was read.
    var width: Int = 0
    var color: ColorDecoder? = null
    var title: TextModel? = null
    var subtitle: TextModel? = null
    var alignment: String? = null
    // Bits 0 to 4 stand for width, color, title, subtitle and alignment; a set bit means the key
    // was not seen.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A null result for width throws unexpectedNull naming the key instead of falling back
          // to 0.
          width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          color = colorDecoderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("color", "color", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          title = nullableTextModelAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          subtitle = nullableTextModelAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          alignment = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe0 is -1 with its low five bits cleared; input holding only width and color leaves
    // 0xfffffffc and skips this branch.
    if (mask0 == 0xffffffe0.toInt()) {
      // All properties were read, so the primary constructor is called directly
      return SeparatorModel(
        width = width,
        color = color as ColorDecoder,
        title = title,
        subtitle = subtitle,
        alignment = alignment,
      )
    }
    // The parameter list mirrors the primary constructor, then the int mask and the marker type.
    val constructorRef = this.constructorRef ?: run {
      val temp = SeparatorModel::class.java.getDeclaredConstructor(
          Int::class.javaPrimitiveType,
          ColorDecoder::class.java,
          TextModel::class.java,
          TextModel::class.java,
          String::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER
      )
      this.constructorRef = temp
      temp
    }
    // color is still null here if its key was absent; bit 1 stays set, so the constructor
    // substitutes ColorDecoder.default.
    return constructorRef.newInstance(
      width,
      color,
      title,
      subtitle,
      alignment,
      mask0,
      null
    )
  }

  /**
   * All five key names are written; null values go to the nullable adapters, which hand them to
   * the writer.
   */
  override fun toJson(writer: JsonWriter, value_: SeparatorModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("width")
    intAdapter.toJson(writer, value_.width)

    writer.name("color")
    colorDecoderAdapter.toJson(writer, value_.color)

    writer.name("title")
    nullableTextModelAdapter.toJson(writer, value_.title)

    writer.name("subtitle")
    nullableTextModelAdapter.toJson(writer, value_.subtitle)

    writer.name("alignment")
    nullableStringAdapter.toJson(writer, value_.alignment)

    writer.endObject()
  }
}
