/*
 * Converts a JSON object with the keys id, header, body, footer, bg_color, status_bar_color,
 * border and padding into a LoungeScreenModel and back. Reading walks the keys through the Options
 * table and hands each value to a child adapter taken from the Moshi instance in init, while a
 * bitmask records which keys appeared. When every key appeared, the model's constructor is called
 * directly. Otherwise a constructor found by reflection receives the mask so the model's defaults
 * fill the gaps, and that constructor is cached in a volatile field. Writing emits all eight keys
 * in a fixed order through the same child adapters.
 */
package com.renvobex.juleo.models.dataModels.screens

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.internal.Util

import com.renvobex.juleo.models.dataModels.components.FooterModel
import com.renvobex.juleo.models.dataModels.components.HeaderModel
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.PaddingModel

import java.lang.reflect.Constructor

/**
 * JsonAdapter for [LoungeScreenModel].
 */
class LoungeScreenModelJsonAdapter(moshi: Moshi) : JsonAdapter<LoungeScreenModel>() {
  /**
   * selectName returns the position of a matched key in this list, or -1 for an unlisted key, so
   * this order must match the branch numbers in fromJson and the bit each branch clears.
   */
  private val options: Options = Options.of("id",
      "header",
      "body",
      "footer",
      "bg_color",
      "status_bar_color",
      "border",
      "padding")

  private val nullableStringAdapter: JsonAdapter<String?>

  private val nullableHeaderModelAdapter: JsonAdapter<HeaderModel?>

  private val nullableBodyAdapter: JsonAdapter<LoungeScreenModel.Body?>

  private val nullableFooterModelAdapter: JsonAdapter<FooterModel?>

  /**
   * Shared by bg_color and status_bar_color, since both hold a ColorDecoder.
   */
  private val colorDecoderAdapter: JsonAdapter<ColorDecoder>

  private val borderDecoderAdapter: JsonAdapter<BorderDecoder>

  private val paddingModelAdapter: JsonAdapter<PaddingModel>

  init {
    // `Moshi.adapter()` creates the JsonAdapter, or returns the existing instance.
    this.nullableStringAdapter = moshi.adapter(String::class.java, emptySet(), "id")
    this.nullableHeaderModelAdapter = moshi.adapter(HeaderModel::class.java, emptySet(), "header")
    this.nullableBodyAdapter = moshi.adapter(LoungeScreenModel.Body::class.java, emptySet(),
        "body")
    this.nullableFooterModelAdapter = moshi.adapter(FooterModel::class.java, emptySet(), "footer")
    this.colorDecoderAdapter = moshi.adapter(ColorDecoder::class.java, emptySet(), "bgColor")
    this.borderDecoderAdapter = moshi.adapter(BorderDecoder::class.java, emptySet(), "border")
    this.paddingModelAdapter = moshi.adapter(PaddingModel::class.java, emptySet(), "padding")
  }

  @Volatile
  private var constructorRef: Constructor<LoungeScreenModel>? = null

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("LoungeScreenModel").append(')') }

  override fun fromJson(reader: JsonReader): LoungeScreenModel {
    reader.beginObject()

    // Starts with all 32 bits set, and reading the key at index n clears bit n, so after the loop
    // any set bit among the low eight marks a key absent from the JSON.
    var mask0 = -1
    var id: String? = null
    var header: HeaderModel? = null
    var body: LoungeScreenModel.Body? = null
    var footer: FooterModel? = null
    var bgColor: ColorDecoder? = null
    var statusBarColor: ColorDecoder? = null
    var border: BorderDecoder? = null
    var padding: PaddingModel? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // id
          id = nullableStringAdapter.fromJson(reader)

          // The bit is cleared even when the value is JSON null, so an explicit null replaces the
          // default with null; a repeated key just overwrites the earlier value.
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          // header
          header = nullableHeaderModelAdapter.fromJson(reader)

          mask0 = mask0 and ((1 shl 1).inv())
        }
        2 -> {
          // body
          body = nullableBodyAdapter.fromJson(reader)

          mask0 = mask0 and ((1 shl 2).inv())
        }
        3 -> {
          // footer
          footer = nullableFooterModelAdapter.fromJson(reader)

          mask0 = mask0 and ((1 shl 3).inv())
        }
        // Unlike the first four keys, a null here is rejected, and unexpectedNull builds an
        // exception that names both the property and the JSON key.
        4 -> {
          // bgColor
          bgColor = colorDecoderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bgColor",
              "bg_color", reader)

          mask0 = mask0 and ((1 shl 4).inv())
        }
        5 -> {
          // statusBarColor
          statusBarColor = colorDecoderAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("statusBarColor", "status_bar_color", reader)

          mask0 = mask0 and ((1 shl 5).inv())
        }
        6 -> {
          // border
          border = borderDecoderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("border",
              "border", reader)

          mask0 = mask0 and ((1 shl 6).inv())
        }
        7 -> {
          // padding
          padding = paddingModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("padding",
              "padding", reader)

          mask0 = mask0 and ((1 shl 7).inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName discards the unmatched key, then skipValue discards its whole value, nested
          // objects included, so the loop resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xFFFFFF00 means bits 0 to 7 are all clear, so every key was read. If only footer was
    // missing, bit 3 stays set, the mask is 0xFFFFFF08 and the reflective branch runs instead. The
    // non-null casts below hold because each of those four branches threw on null.
    if (mask0 == 0xFFFFFF00.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return LoungeScreenModel(
          id = id,
          header = header,
          body = body,
          footer = footer,
          bgColor = bgColor as ColorDecoder,
          statusBarColor = statusBarColor as ColorDecoder,
          border = border as BorderDecoder,
          padding = padding as PaddingModel
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<LoungeScreenModel> = this.constructorRef ?:
          LoungeScreenModel::class.java.getDeclaredConstructor(String::class.java,
          HeaderModel::class.java, LoungeScreenModel.Body::class.java, FooterModel::class.java,
          ColorDecoder::class.java, ColorDecoder::class.java, BorderDecoder::class.java,
          PaddingModel::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // Passing the mask lets each parameter whose bit is still set take its declared default in
      // place of the null placeholder; the final null fills the marker parameter.
      return localConstructor.newInstance(
          id,
          header,
          body,
          footer,
          bgColor,
          statusBarColor,
          border,
          padding,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Writes every key in the same order as the options table, including keys whose value is null; a
   * null model is rejected rather than written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: LoungeScreenModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("header")
    nullableHeaderModelAdapter.toJson(writer, value_.header)
    writer.name("body")
    nullableBodyAdapter.toJson(writer, value_.body)
    writer.name("footer")
    nullableFooterModelAdapter.toJson(writer, value_.footer)
    writer.name("bg_color")
    colorDecoderAdapter.toJson(writer, value_.bgColor)
    writer.name("status_bar_color")
    colorDecoderAdapter.toJson(writer, value_.statusBarColor)
    writer.name("border")
    borderDecoderAdapter.toJson(writer, value_.border)
    writer.name("padding")
    paddingModelAdapter.toJson(writer, value_.padding)
    writer.endObject()
  }
}
