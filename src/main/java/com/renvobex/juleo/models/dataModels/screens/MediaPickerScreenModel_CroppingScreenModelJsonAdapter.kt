/*
 * Converts CroppingScreenModel objects to and from JSON objects through Moshi. fromJson reads the
 * thirteen keys in any order and hands each value to a per-type delegate adapter. It clears one
 * bit of a mask for each key it sees. When every key appeared, it calls the primary constructor.
 * Otherwise it passes the mask to a reflective default-arguments constructor, so absent properties
 * get their declared defaults. toJson writes all thirteen keys in a fixed order with the same
 * delegates, and the only mutable state is the cached constructor.
 */
package com.renvobex.juleo.models.dataModels.screens

import com.renvobex.juleo.models.dataModels.components.FooterModel
import com.renvobex.juleo.models.dataModels.components.HeaderModel
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.PaddingModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * All delegate adapters come from the given Moshi once, at construction, and are reused for every
 * read and write.
 */
class MediaPickerScreenModel_CroppingScreenModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MediaPickerScreenModel.CroppingScreenModel>() {
  /**
   * Each key's position here is the index selectName returns, and the when branches and mask bit
   * numbers in fromJson follow it. Reordering this list would send values to the wrong properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "header", "footer",
      "bgColor", "border", "padding", "no_of_horizontal_lines", "no_of_vertical_lines",
      "line_color", "line_width", "cropper_border", "cropper_height", "cropper_width")

  /**
   * The third argument of each lookup only names the property for Moshi. One delegate may serve
   * several properties of the same type.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val nullableHeaderModelAdapter: JsonAdapter<HeaderModel?> =
      moshi.adapter(HeaderModel::class.java, emptySet(), "header")

  private val nullableFooterModelAdapter: JsonAdapter<FooterModel?> =
      moshi.adapter(FooterModel::class.java, emptySet(), "footer")

  private val colorDecoderAdapter: JsonAdapter<ColorDecoder> = moshi.adapter(ColorDecoder::class.java,
      emptySet(), "bgColor")

  private val borderDecoderAdapter: JsonAdapter<BorderDecoder> =
      moshi.adapter(BorderDecoder::class.java, emptySet(), "border")

  private val paddingModelAdapter: JsonAdapter<PaddingModel> =
      moshi.adapter(PaddingModel::class.java, emptySet(), "padding")

  /**
   * Shared by both line-count properties. doubleAdapter below likewise serves the line width and
   * both cropper sizes.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "noOfHorizontalLines")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "lineWidth")

  @Volatile
  private var constructorRef: Constructor<MediaPickerScreenModel.CroppingScreenModel>? = null

  override fun fromJson(reader: JsonReader): MediaPickerScreenModel.CroppingScreenModel {
    var id: String? = null
    var header: HeaderModel? = null
    var footer: FooterModel? = null
    var bgColor: ColorDecoder? = null
    var border: BorderDecoder? = null
    var padding: PaddingModel? = null
    // The primitive-backed locals start at 0 or 0.0 rather than null because they go to a
    // constructor whose parameters are primitive Int and Double, and reflection cannot unbox null.
    // When the key is absent, that constructor replaces the value with the declared default.
    var noOfHorizontalLines: Int? = 0
    var noOfVerticalLines: Int? = 0
    var lineColor: ColorDecoder? = null
    var lineWidth: Double? = 0.0
    var cropperBorder: BorderDecoder? = null
    var cropperHeight: Double? = 0.0
    var cropperWidth: Double? = 0.0
    // Each bit cleared marks a property that was present in the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // id, header and footer accept a JSON null. For the later properties a null result
          // throws through Util.unexpectedNull, naming both the Kotlin property and the JSON key.
          id = nullableStringAdapter.fromJson(reader)
          // Branch n clears bit n; for id that is bit 0, so -1 becomes 0xfffffffe. A repeated key
          // overwrites the earlier value and clears the same bit again, leaving the mask
          // unchanged.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          header = nullableHeaderModelAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          footer = nullableFooterModelAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          bgColor = colorDecoderAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("bgColor", "bgColor", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          border = borderDecoderAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("border", "border", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          padding = paddingModelAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("padding", "padding", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          noOfHorizontalLines = intAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("noOfHorizontalLines", "no_of_horizontal_lines", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          noOfVerticalLines = intAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("noOfVerticalLines", "no_of_vertical_lines", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          lineColor = colorDecoderAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("lineColor", "line_color", reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          lineWidth = doubleAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("lineWidth", "line_width", reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          cropperBorder = borderDecoderAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("cropperBorder", "cropper_border", reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          cropperHeight = doubleAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("cropperHeight", "cropper_height", reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          cropperWidth = doubleAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("cropperWidth", "cropper_width", reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName and skipValue together drop an unrecognized key and its whole value, nested
          // content included, so extra keys do not fail the read.
          reader.skipValue()
        }
      }
    }
    // The loop has consumed every entry once hasNext turns false, so the reader sits at the
    // closing brace that endObject expects.
    reader.endObject()
    // 0xffffe000 has exactly the low 13 bits clear, one per key. For example, JSON holding only id
    // and bgColor leaves mask0 as 0xfffffff6, so the else branch runs. On this branch the casts
    // and !! cannot fail, because each non-null property was assigned a checked non-null value.
    if (mask0 == 0xffffe000.toInt()) {
      // All properties were present, so the primary constructor is called directly.
      return MediaPickerScreenModel.CroppingScreenModel(
          id = id,
          header = header,
          footer = footer,
          bgColor = bgColor as ColorDecoder,
          border = border as BorderDecoder,
          padding = padding as PaddingModel,
          noOfHorizontalLines = noOfHorizontalLines!!,
          noOfVerticalLines = noOfVerticalLines!!,
          lineColor = lineColor as ColorDecoder,
          lineWidth = lineWidth!!,
          cropperBorder = cropperBorder as BorderDecoder,
          cropperHeight = cropperHeight!!,
          cropperWidth = cropperWidth!!
      )
    } else {
      // Missing properties take their defaults through the synthetic constructor.
      val localConstructor: Constructor<MediaPickerScreenModel.CroppingScreenModel> =
          this.constructorRef ?: MediaPickerScreenModel.CroppingScreenModel::class.java.getDeclaredConstructor(
              String::class.java, HeaderModel::class.java, FooterModel::class.java,
              ColorDecoder::class.java, BorderDecoder::class.java, PaddingModel::class.java,
              Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, ColorDecoder::class.java,
              Double::class.javaPrimitiveType, BorderDecoder::class.java,
              Double::class.javaPrimitiveType, Double::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
          ).also { this.constructorRef = it }
      // Arguments follow the parameter order of the lookup above: the thirteen values, then mask0,
      // then null for the marker parameter. The still-set bits of mask0 tell the constructor which
      // parameters take their defaults. This extra Int is why the lookup lists one more primitive
      // Int before Util.DEFAULT_CONSTRUCTOR_MARKER.
      return localConstructor.newInstance(
          id,
          header,
          footer,
          bgColor,
          border,
          padding,
          noOfHorizontalLines,
          noOfVerticalLines,
          lineColor,
          lineWidth,
          cropperBorder,
          cropperHeight,
          cropperWidth,
          mask0,
          null
      )
    }
  }

  /**
   * Writes every key with the same JSON spelling as the options list, so fromJson can read the
   * output back. For example, noOfHorizontalLines is written as no_of_horizontal_lines.
   */
  override fun toJson(writer: JsonWriter, value_: MediaPickerScreenModel.CroppingScreenModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("header")
    nullableHeaderModelAdapter.toJson(writer, value_.header)
    writer.name("footer")
    nullableFooterModelAdapter.toJson(writer, value_.footer)
    writer.name("bgColor")
    colorDecoderAdapter.toJson(writer, value_.bgColor)
    writer.name("border")
    borderDecoderAdapter.toJson(writer, value_.border)
    writer.name("padding")
    paddingModelAdapter.toJson(writer, value_.padding)
    writer.name("no_of_horizontal_lines")
    intAdapter.toJson(writer, value_.noOfHorizontalLines)
    writer.name("no_of_vertical_lines")
    intAdapter.toJson(writer, value_.noOfVerticalLines)
    writer.name("line_color")
    colorDecoderAdapter.toJson(writer, value_.lineColor)
    writer.name("line_width")
    doubleAdapter.toJson(writer, value_.lineWidth)
    writer.name("cropper_border")
    borderDecoderAdapter.toJson(writer, value_.cropperBorder)
    writer.name("cropper_height")
    doubleAdapter.toJson(writer, value_.cropperHeight)
    writer.name("cropper_width")
    doubleAdapter.toJson(writer, value_.cropperWidth)
    writer.endObject()
  }

  /**
   * The text only names the model type and is what this adapter shows when printed or logged.
   */
  override fun toString(): String = buildString(64) {
      append("GeneratedJsonAdapter(").append("MediaPickerScreenModel.CroppingScreenModel")
      append(')') }
}
