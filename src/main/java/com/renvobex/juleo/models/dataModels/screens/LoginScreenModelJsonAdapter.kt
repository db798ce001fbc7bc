/*
 * Converts LoginScreenModel to and from a JSON object with six keys. fromJson reads the keys in
 * any order, hands each value to a child adapter and clears one mask bit for each key it sees. If
 * all six keys were present the constructor is called directly; otherwise a reflectively found
 * constructor receives the mask and applies the declared defaults for the missing keys. The two
 * color keys share one adapter and reject JSON null, and toJson writes every key in a fixed order.
 */
package com.renvobex.juleo.models.dataModels.screens

import com.renvobex.juleo.models.dataModels.components.FooterModel
import com.renvobex.juleo.models.dataModels.components.HeaderModel
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LoginScreenModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LoginScreenModel>() {
  @Volatile
  private var constructorRef: Constructor<LoginScreenModel>? = null

  private val options: JsonReader.Options = JsonReader.Options.of("id", "header", "body",
      "footer", "bg_color", "status_bar_color")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "id")

  private val nullableHeaderModelAdapter: JsonAdapter<HeaderModel?> =
      moshi.adapter(HeaderModel::class.java, emptySet(), "header")

  private val nullableBodyAdapter: JsonAdapter<LoginScreenModel.Body?> =
      moshi.adapter(LoginScreenModel.Body::class.java, emptySet(), "body")

  private val nullableFooterModelAdapter: JsonAdapter<FooterModel?> =
      moshi.adapter(FooterModel::class.java, emptySet(), "footer")

  /**
   * Not nullable, so fromJson treats a null result from it as an error; it also serves
   * status_bar_color.
   */
  private val colorDecoderAdapter: JsonAdapter<ColorDecoder> =
      moshi.adapter(ColorDecoder::class.java, emptySet(), "bgColor")

  override fun fromJson(reader: JsonReader): LoginScreenModel {
    var id: String? = null
    var header: HeaderModel? = null
    var body: LoginScreenModel.Body? = null
    var footer: FooterModel? = null
    var bgColor: ColorDecoder? = null
    var statusBarColor: ColorDecoder? = null
    // Bit 0 stands for id and bit 5 for status_bar_color, matching the option indices.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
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
          footer = nullableFooterModelAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          // A present bg_color that decodes to null fails with an error naming both the property
          // and the JSON key; only an absent key falls back to the default.
          bgColor = colorDecoderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bgColor",
              "bg_color", reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          statusBarColor = colorDecoderAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("statusBarColor", "status_bar_color", reader)
          mask0 = mask0 and 0x00000020.inv()
        }
      }
    }
    reader.endObject()
    // 0xffffffc0 has the low six bits cleared, so every key was read and both colors are non-null,
    // which makes the casts below hold.
    return if (mask0 == 0xffffffc0.toInt()) {
      LoginScreenModel(
          id = id,
          header = header,
          body = body,
          footer = footer,
          bgColor = bgColor as ColorDecoder,
          statusBarColor = statusBarColor as ColorDecoder
      )
    } else {
      // Example: JSON with only id and body leaves bits 1, 3, 4 and 5 set, so header and footer
      // get their null defaults and the colors get ColorDecoder.default and ColorDecoder.beige10.
      val localConstructor: Constructor<LoginScreenModel> = this.constructorRef ?:
          LoginScreenModel::class.java.getDeclaredConstructor(String::class.java, HeaderModel::class.java,
              LoginScreenModel.Body::class.java, FooterModel::class.java, ColorDecoder::class.java,
              ColorDecoder::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
          }
      localConstructor.newInstance(
          id,
          header,
          body,
          footer,
          bgColor,
          statusBarColor,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: LoginScreenModel?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value.id)
    writer.name("header")
    nullableHeaderModelAdapter.toJson(writer, value.header)
    writer.name("body")
    nullableBodyAdapter.toJson(writer, value.body)
    writer.name("footer")
    nullableFooterModelAdapter.toJson(writer, value.footer)
    writer.name("bg_color")
    colorDecoderAdapter.toJson(writer, value.bgColor)
    writer.name("status_bar_color")
    colorDecoderAdapter.toJson(writer, value.statusBarColor)
    writer.endObject()
  }

  override fun toString(): String = buildString(38) {
    append("GeneratedJsonAdapter(LoginScreenModel)")
  }
}
