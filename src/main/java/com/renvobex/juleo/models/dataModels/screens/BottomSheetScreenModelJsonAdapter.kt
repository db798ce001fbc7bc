/*
 * Converts BottomSheetScreenModel to and from JSON, sending each property through an adapter taken
 * once from the Moshi instance when the adapter is built. Reading walks the object key by key and
 * records in a bit mask which of the ten properties were seen. When every key was present it calls
 * the normal constructor. Otherwise it calls the Kotlin default-arguments constructor, cached in
 * constructorRef, so that missing keys take their declared defaults. Writing emits the same ten
 * keys in a fixed order.
 */
package com.renvobex.juleo.models.dataModels.screens

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import com.renvobex.juleo.models.dataModels.components.FooterModel
import com.renvobex.juleo.models.dataModels.components.HeaderModel
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.PaddingModel

import java.lang.reflect.Constructor

class BottomSheetScreenModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BottomSheetScreenModel>() {
  /**
   * Filled on the first read that lacks some key and reused after that. Volatile makes a value
   * stored by one thread visible to the others, and a race between threads only repeats the
   * reflective lookup.
   */
  @Volatile
  private var constructorRef: Constructor<BottomSheetScreenModel>? = null

  /**
   * Order matters here. selectName returns the index of the matched name, and fromJson uses that
   * index both for its when branch and as the bit position, so "id" is bit 0 and "padding" is bit
   * 9.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "header", "body", "auto_complete_config",
      "country_picker_config", "full_size", "footer", "bg_color", "border", "padding")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val nullableHeaderModelAdapter: JsonAdapter<HeaderModel?> =
      moshi.adapter(HeaderModel::class.java, emptySet(), "header")

  private val nullableBodyAdapter: JsonAdapter<BottomSheetScreenModel.Body?> =
      moshi.adapter(BottomSheetScreenModel.Body::class.java, emptySet(), "body")

  private val nullableAutoCompleteConfigAdapter: JsonAdapter<AutoCompleteConfig?> =
      moshi.adapter(AutoCompleteConfig::class.java, emptySet(), "autoCompleteConfig")

  private val nullableCountryPickerConfigAdapter: JsonAdapter<CountryPickerConfig?> =
      moshi.adapter(CountryPickerConfig::class.java, emptySet(), "countryPickerConfig")

  /**
   * javaObjectType asks for the boxed Boolean, so a JSON null can be held as null for fullSize.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "fullSize")

  private val nullableFooterModelAdapter: JsonAdapter<FooterModel?> =
      moshi.adapter(FooterModel::class.java, emptySet(), "footer")

  private val colorDecoderAdapter: JsonAdapter<ColorDecoder> = moshi.adapter(ColorDecoder::class.java,
      emptySet(), "bgColor")

  private val borderDecoderAdapter: JsonAdapter<BorderDecoder> =
      moshi.adapter(BorderDecoder::class.java, emptySet(), "border")

  private val paddingModelAdapter: JsonAdapter<PaddingModel> =
      moshi.adapter(PaddingModel::class.java, emptySet(), "padding")

  /**
   * Produces the 44-character text GeneratedJsonAdapter(BottomSheetScreenModel), which matches the
   * capacity given to buildString.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("BottomSheetScreenModel").append(')')
  }

  override fun fromJson(reader: JsonReader): BottomSheetScreenModel {
    var id: String? = null
    var header: HeaderModel? = null
    var body: BottomSheetScreenModel.Body? = null
    var autoCompleteConfig: AutoCompleteConfig? = null
    var countryPickerConfig: CountryPickerConfig? = null
    var fullSize: Boolean? = null
    var footer: FooterModel? = null
    var bgColor: ColorDecoder? = null
    var border: BorderDecoder? = null
    var padding: PaddingModel? = null
    // Starts with every bit set. Each key read clears bit (1 shl its option index), so a bit still
    // set later means that key never appeared and its default is wanted.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          header = nullableHeaderModelAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          body = nullableBodyAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          autoCompleteConfig = nullableAutoCompleteConfigAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          countryPickerConfig = nullableCountryPickerConfigAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          fullSize = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000020.inv()
        }
        6 -> {
          footer = nullableFooterModelAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000040.inv()
        }
        7 -> {
          // These three properties are not nullable, so a JSON null here throws a
          // JsonDataException naming both bgColor and bg_color. An absent key instead leaves the
          // default.
          bgColor = colorDecoderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bgColor",
              "bg_color", reader)
          mask0 = mask0 and 0x00000080.inv()
        }
        8 -> {
          border = borderDecoderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("border",
              "border", reader)
          mask0 = mask0 and 0x00000100.inv()
        }
        9 -> {
          padding = paddingModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("padding",
              "padding", reader)
          mask0 = mask0 and 0x00000200.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its value must be consumed, so extra keys in the payload do not stop
          // parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xFFFFFC00 has its low ten bits clear, meaning all ten keys were read, and that is also why
    // the casts below cannot fail. For example, JSON with only id and bg_color gives -1 and not
    // 0x1 and not 0x80, which is 0xFFFFFF7E. That value does not match, so the else branch runs.
    if (mask0 == 0xFFFFFC00.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return BottomSheetScreenModel(
          id = id,
          header = header,
          body = body,
          autoCompleteConfig = autoCompleteConfig,
          countryPickerConfig = countryPickerConfig,
          fullSize = fullSize,
          footer = footer,
          bgColor = bgColor as ColorDecoder,
          border = border as BorderDecoder,
          padding = padding as PaddingModel
      )
    } else {
      // Some values are missing: use the synthetic defaults constructor with the bit mask
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<BottomSheetScreenModel> =
          this.constructorRef ?: BottomSheetScreenModel::class.java.getDeclaredConstructor(String::class.java,
          HeaderModel::class.java, BottomSheetScreenModel.Body::class.java,
          AutoCompleteConfig::class.java, CountryPickerConfig::class.java, Boolean::class.javaObjectType,
          FooterModel::class.java, ColorDecoder::class.java, BorderDecoder::class.java,
          PaddingModel::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // The constructor is looked up with the ten property types plus the Int mask and the
        // marker class that Kotlin adds for default arguments.
        this.constructorRef = it
      }
      // The trailing null fills the marker slot. Each bit still set in mask0 makes the constructor
      // compute that parameter's default instead of using the null passed in.
      return localConstructor.newInstance(id, header, body, autoCompleteConfig, countryPickerConfig,
          fullSize, footer, bgColor, border, padding, mask0, null)
    }
  }

  /**
   * Refuses a null model instead of writing JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: BottomSheetScreenModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in declaration order under their JSON names. Every value, null or not, goes
    // to its adapter, and whether a null keeps its key depends on the writer's serializeNulls
    // setting.
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("header")
    nullableHeaderModelAdapter.toJson(writer, value_.header)
    writer.name("body")
    nullableBodyAdapter.toJson(writer, value_.body)
    writer.name("auto_complete_config")
    nullableAutoCompleteConfigAdapter.toJson(writer, value_.autoCompleteConfig)
    writer.name("country_picker_config")
    nullableCountryPickerConfigAdapter.toJson(writer, value_.countryPickerConfig)
    writer.name("full_size")
    nullableBooleanAdapter.toJson(writer, value_.fullSize)
    writer.name("footer")
    nullableFooterModelAdapter.toJson(writer, value_.footer)
    writer.name("bg_color")
    colorDecoderAdapter.toJson(writer, value_.bgColor)
    writer.name("border")
    borderDecoderAdapter.toJson(writer, value_.border)
    writer.name("padding")
    paddingModelAdapter.toJson(writer, value_.padding)
    writer.endObject()
  }
}
