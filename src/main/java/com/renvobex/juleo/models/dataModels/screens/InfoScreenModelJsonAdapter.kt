/*
 * Converts InfoScreenModel to and from JSON with Moshi. Each property is handled by a delegate
 * adapter fetched once from the Moshi instance. fromJson reads the keys in any order and notes
 * which ones appeared in a bitmask. When every key is present it calls the constructor directly.
 * Otherwise it calls the constructor variant that takes a mask, so Kotlin defaults fill the
 * missing properties. toJson always writes all eight keys in a fixed order.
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
import com.renvobex.juleo.models.dataModels.screens.InfoScreenModel.Body

import java.lang.reflect.Constructor

public class InfoScreenModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<InfoScreenModel>() {
  /**
   * selectName returns the position of a key in this list, so this order must match the branch
   * numbers in fromJson and the bit assigned to each property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "header", "body", "footer",
      "bg_color", "status_bar_color", "border", "padding")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "id")

  private val nullableHeaderModelAdapter: JsonAdapter<HeaderModel?> =
      moshi.adapter<HeaderModel?>(HeaderModel::class.java, emptySet(), "header")

  private val nullableBodyAdapter: JsonAdapter<Body?> =
      moshi.adapter<Body?>(Body::class.java, emptySet(), "body")

  private val nullableFooterModelAdapter: JsonAdapter<FooterModel?> =
      moshi.adapter<FooterModel?>(FooterModel::class.java, emptySet(), "footer")

  /**
   * One adapter serves both bgColor and statusBarColor, since both have the same non-null type.
   */
  private val colorDecoderAdapter: JsonAdapter<ColorDecoder> =
      moshi.adapter<ColorDecoder>(ColorDecoder::class.java, emptySet(), "bgColor")

  private val borderDecoderAdapter: JsonAdapter<BorderDecoder> =
      moshi.adapter<BorderDecoder>(BorderDecoder::class.java, emptySet(), "border")

  private val paddingModelAdapter: JsonAdapter<PaddingModel> =
      moshi.adapter<PaddingModel>(PaddingModel::class.java, emptySet(), "padding")

  /**
   * Caches the constructor found by reflection so the lookup runs at most once per adapter.
   * Volatile makes the cached value visible across threads. If two threads race, each just looks
   * it up, which gives the same result.
   */
  @Volatile
  private var constructorRef: Constructor<InfoScreenModel>? = null

  public override fun fromJson(reader: JsonReader): InfoScreenModel {
    var id: String? = null
    var header: HeaderModel? = null
    var body: Body? = null
    var footer: FooterModel? = null
    var bgColor: ColorDecoder? = null
    var statusBarColor: ColorDecoder? = null
    var border: BorderDecoder? = null
    var padding: PaddingModel? = null
    // All bits start set. Reading property i clears bit i, so bit 0 is id and bit 7 is padding. A
    // bit that is still set later tells the constructor to use that property's default.
    var `mask0`: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // id
          id = nullableStringAdapter.fromJson(reader)
          `mask0` = `mask0` and (1).inv()
        }
        1 -> {
          // header
          header = nullableHeaderModelAdapter.fromJson(reader)
          `mask0` = `mask0` and (2).inv()
        }
        2 -> {
          // body
          body = nullableBodyAdapter.fromJson(reader)
          `mask0` = `mask0` and (4).inv()
        }
        3 -> {
          // footer
          footer = nullableFooterModelAdapter.fromJson(reader)
          `mask0` = `mask0` and (8).inv()
        }
        4 -> {
          // bg_color
          bgColor = colorDecoderAdapter.fromJson(reader)
          // A key that is present but holds an explicit JSON null is rejected for non-null
          // properties, instead of falling back to the default.
          if (bgColor == null) throw Util.unexpectedNull("bgColor", "bg_color", reader)
          `mask0` = `mask0` and (16).inv()
        }
        5 -> {
          // status_bar_color
          statusBarColor = colorDecoderAdapter.fromJson(reader)
          if (statusBarColor == null) throw Util.unexpectedNull("statusBarColor", "status_bar_color",
              reader)
          `mask0` = `mask0` and (32).inv()
        }
        6 -> {
          // border
          border = borderDecoderAdapter.fromJson(reader)
          if (border == null) throw Util.unexpectedNull("border", "border", reader)
          `mask0` = `mask0` and (64).inv()
        }
        7 -> {
          // padding
          padding = paddingModelAdapter.fromJson(reader)
          if (padding == null) throw Util.unexpectedNull("padding", "padding", reader)
          `mask0` = `mask0` and (128).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equality holds only when all eight low bits are cleared, meaning every key appeared. The !!
    // casts are then sound, because each non-null property was null-checked when read. If only
    // padding is absent, the mask is 0xffffff80 and the reflective path is taken.
    if (`mask0` == (0xffffff00).toInt()) {
      // Non-transient fields are present in the constructor call
      return InfoScreenModel(
          id = id,
          header = header,
          body = body,
          footer = footer,
          bgColor = bgColor!!,
          statusBarColor = statusBarColor!!,
          border = border!!,
          padding = padding!!
      )
    }
    // Looks up the constructor that takes the eight properties, an Int mask and a marker
    // parameter.
    val localConstructor: Constructor<InfoScreenModel> = this.constructorRef ?: InfoScreenModel::class.java.getDeclaredConstructor(String::class.java, HeaderModel::class.java, Body::class.java, FooterModel::class.java, ColorDecoder::class.java, ColorDecoder::class.java, BorderDecoder::class.java, PaddingModel::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Missing properties are passed as null. The constructor replaces every slot whose mask bit is
    // set with its declared default. The trailing null fills the marker parameter.
    return localConstructor.newInstance(
        id,
        header,
        body,
        footer,
        bgColor,
        statusBarColor,
        border,
        padding,
        `mask0`,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: InfoScreenModel?): Unit {
    // This adapter rejects a null top-level value. Nullable use needs the adapter wrapped with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Null ids, headers, bodies and footers are handed to their nullable adapters rather than
    // skipped here.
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

  /**
   * 37 is the initial capacity of the builder for this fixed label.
   */
  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("InfoScreenModel").append(')')
    }
}
