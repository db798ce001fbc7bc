/*
 * Converts QuestionScreenModel to and from JSON with Moshi, using one sub-adapter per property
 * type, each built once from the Moshi instance passed in. fromJson accepts keys in any order and
 * records each key it sees by clearing a bit in an int mask. When every key was seen it calls the
 * primary constructor directly; otherwise it calls the reflective defaults constructor, which it
 * caches in constructorRef after the first lookup. toJson writes all nine keys in declaration
 * order.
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
import com.renvobex.juleo.models.dataModels.screens.QuestionScreenModel.Body
import java.lang.reflect.Constructor

class QuestionScreenModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<QuestionScreenModel>() {
  /**
   * Volatile so that a constructor cached by one thread is visible to the others; if two threads
   * race, both look it up and store an equivalent value.
   */
  @Volatile
  private var constructorRef: Constructor<QuestionScreenModel>? = null

  /**
   * The position of each name here is the selectName result that fromJson handles, and bit n of
   * mask0 belongs to position n, so reordering these names breaks both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "header", "body", "footer", "bg_color", "border", "padding", "auxiliary_item_config",
      "status_bar_color")

  /**
   * The last argument is the property name that Moshi reports in errors raised while creating this
   * adapter.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableHeaderModelAdapter: JsonAdapter<HeaderModel?> =
      moshi.adapter(HeaderModel::class.java, emptySet(), "header")

  private val nullableBodyAdapter: JsonAdapter<Body?> = moshi.adapter(Body::class.java, emptySet(), "body")

  private val nullableFooterModelAdapter: JsonAdapter<FooterModel?> =
      moshi.adapter(FooterModel::class.java, emptySet(), "footer")

  /**
   * bg_color and status_bar_color share this one adapter because both are ColorDecoder, although
   * its error label names only bgColor.
   */
  private val colorDecoderAdapter: JsonAdapter<ColorDecoder> =
      moshi.adapter(ColorDecoder::class.java, emptySet(), "bgColor")

  private val borderDecoderAdapter: JsonAdapter<BorderDecoder> =
      moshi.adapter(BorderDecoder::class.java, emptySet(), "border")

  private val paddingModelAdapter: JsonAdapter<PaddingModel> =
      moshi.adapter(PaddingModel::class.java, emptySet(), "padding")

  private val nullableAuxiliaryItemConfigAdapter: JsonAdapter<AuxiliaryItemConfig?> =
      moshi.adapter(AuxiliaryItemConfig::class.java, emptySet(), "auxiliaryItemConfig")

  /**
   * The capacity of 41 is exactly the length of the built string.
   */
  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("QuestionScreenModel").append(')')
  }

  public override fun fromJson(reader: JsonReader): QuestionScreenModel {
    // Bit n is cleared when key n of options is read, even if its value is JSON null.
    var mask0 = -1
    reader.beginObject()
    var id: String? = null
    var header: HeaderModel? = null
    var body: Body? = null
    var footer: FooterModel? = null
    var bgColor: ColorDecoder? = null
    var border: BorderDecoder? = null
    var padding: PaddingModel? = null
    var auxiliaryItemConfig: AuxiliaryItemConfig? = null
    var statusBarColor: ColorDecoder? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped, so extra fields in the payload do not make parsing fail.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null stays null because the cleared bit stops the default from
          // applying; if the key repeats, the later value overwrites the earlier one.
          id = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          header = nullableHeaderModelAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          body = nullableBodyAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          footer = nullableFooterModelAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          // For a non-null property, an explicit JSON null throws a JsonDataException that names
          // both the Kotlin and the JSON names, rather than falling back to the default.
          bgColor = colorDecoderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bgColor", "bg_color",
              reader)
          mask0 = mask0 and 16.inv()
        }
        5 -> {
          border = borderDecoderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("border", "border",
              reader)
          mask0 = mask0 and 32.inv()
        }
        6 -> {
          padding = paddingModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("padding", "padding",
              reader)
          mask0 = mask0 and 64.inv()
        }
        7 -> {
          auxiliaryItemConfig = nullableAuxiliaryItemConfigAdapter.fromJson(reader)
          mask0 = mask0 and 128.inv()
        }
        8 -> {
          statusBarColor = colorDecoderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("statusBarColor",
              "status_bar_color", reader)
          mask0 = mask0 and 256.inv()
        }
      }
    }
    reader.endObject()
    // -512 means all nine properties were present in the JSON
    return if (mask0 == -512) {
      // These casts cannot fail: all bits cleared means every non-null property was assigned, and
      // the throws above reject null values.
      QuestionScreenModel(
        id = id,
        header = header,
        body = body,
        footer = footer,
        bgColor = bgColor as ColorDecoder,
        border = border as BorderDecoder,
        padding = padding as PaddingModel,
        auxiliaryItemConfig = auxiliaryItemConfig,
        statusBarColor = statusBarColor as ColorDecoder,
      )
    } else {
      // Missing properties get their defaults through the synthetic defaults constructor
      val localConstructor: Constructor<QuestionScreenModel> = this.constructorRef
          ?: QuestionScreenModel::class.java.getDeclaredConstructor(String::class.java,
              HeaderModel::class.java, Body::class.java, FooterModel::class.java,
              ColorDecoder::class.java, BorderDecoder::class.java, PaddingModel::class.java,
              AuxiliaryItemConfig::class.java, ColorDecoder::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Example: {"id":"q1"} leaves mask0 at -2, so only bit 0 is clear. The constructor keeps id
      // and replaces the other eight arguments, though they are null, with their declared
      // defaults. The trailing null fills the marker parameter.
      localConstructor.newInstance(
        id,
        header,
        body,
        footer,
        bgColor,
        border,
        padding,
        auxiliaryItemConfig,
        statusBarColor,
        mask0,
        null,
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: QuestionScreenModel?) {
    // A null model has no fields to write, so it is rejected and the caller is pointed to the
    // nullSafe() wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The keys use the same JSON names as options, so fromJson recognizes every key written here.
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
    writer.name("border")
    borderDecoderAdapter.toJson(writer, value_.border)
    writer.name("padding")
    paddingModelAdapter.toJson(writer, value_.padding)
    writer.name("auxiliary_item_config")
    nullableAuxiliaryItemConfigAdapter.toJson(writer, value_.auxiliaryItemConfig)
    writer.name("status_bar_color")
    colorDecoderAdapter.toJson(writer, value_.statusBarColor)
    writer.endObject()
  }
}
