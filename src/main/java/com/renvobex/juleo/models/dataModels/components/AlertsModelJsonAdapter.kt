/*
 * Converts AlertsModel to and from JSON objects with snake_case keys, giving each field to a Moshi
 * adapter obtained once at construction. fromJson accepts keys in any order and records in a bit
 * mask which properties with defaults were present. It then calls either the primary constructor
 * or, when any default must apply, Kotlin's synthetic defaults constructor, which is found by
 * reflection and cached. toJson writes every field back under the same key names.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.`internal`.Util

import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.IconModel
import com.renvobex.juleo.models.dataModels.properties.PaddingModel

import java.lang.reflect.Constructor

class AlertsModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AlertsModel>() {
  /**
   * The key order here fixes the indices that selectName returns in fromJson, from "title" at 0 to
   * "padding" at 9, so reordering keys means renumbering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "type", "icon",
      "icon_border", "icon_bg_color", "bg_color", "border", "button", "icon_padding", "padding")

  private val textModelAdapter: JsonAdapter<TextModel> =
      moshi.adapter(TextModel::class.java, emptySet(), "title")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "type")

  private val iconModelAdapter: JsonAdapter<IconModel> =
      moshi.adapter(IconModel::class.java, emptySet(), "icon")

  private val borderDecoderAdapter: JsonAdapter<BorderDecoder> =
      moshi.adapter(BorderDecoder::class.java, emptySet(), "iconBorder")

  private val colorDecoderAdapter: JsonAdapter<ColorDecoder> =
      moshi.adapter(ColorDecoder::class.java, emptySet(), "iconBgColor")

  private val nullableButtonModelAdapter: JsonAdapter<ButtonModel?> =
      moshi.adapter(ButtonModel::class.java, emptySet(), "button")

  private val nullablePaddingModelAdapter: JsonAdapter<PaddingModel?> =
      moshi.adapter(PaddingModel::class.java, emptySet(), "iconPadding")

  @Volatile
  private var constructorRef: Constructor<AlertsModel>? = null

  /**
   * Capacity 33 matches the built string: 21 characters of prefix, 11 of class name and 1 closing
   * parenthesis.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("AlertsModel").append(')') }

  override fun fromJson(reader: JsonReader): AlertsModel {
    var title: TextModel? = null
    var type: String? = null
    var icon: IconModel? = null
    var iconBorder: BorderDecoder? = null
    var iconBgColor: ColorDecoder? = null
    var bgColor: ColorDecoder? = null
    var border: BorderDecoder? = null
    var button: ButtonModel? = null
    var iconPadding: PaddingModel? = null
    var padding: PaddingModel? = null
    // Starts with every bit set; reading a property with a default clears the bit for its
    // constructor position (type at bit 1 through padding at bit 9), so a bit still set tells the
    // synthetic constructor to use that parameter's default. title and icon, at bits 0 and 2, have
    // no defaults and are never cleared.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown keys give -1 and are skipped along with their values, so extra JSON fields are
      // ignored.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for a non-nullable property fails at once, while a missing key is reported
          // only after the whole object is read.
          title = textModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
        }
        1 -> {
          type = nullableStringAdapter.fromJson(reader)
          mask = mask and (0x00000002).inv()
        }
        2 -> {
          icon = iconModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("icon", "icon",
              reader)
        }
        3 -> {
          // An explicit null throws instead of falling back to BorderDecoder.default; only an
          // absent key gets the default.
          iconBorder = borderDecoderAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("iconBorder", "icon_border", reader)
          mask = mask and (0x00000008).inv()
        }
        4 -> {
          iconBgColor = colorDecoderAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("iconBgColor", "icon_bg_color", reader)
          mask = mask and (0x00000010).inv()
        }
        5 -> {
          bgColor = colorDecoderAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("bgColor", "bg_color", reader)
          mask = mask and (0x00000020).inv()
        }
        6 -> {
          border = borderDecoderAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("border", "border", reader)
          mask = mask and (0x00000040).inv()
        }
        7 -> {
          button = nullableButtonModelAdapter.fromJson(reader)
          mask = mask and (0x00000080).inv()
        }
        8 -> {
          iconPadding = nullablePaddingModelAdapter.fromJson(reader)
          mask = mask and (0x00000100).inv()
        }
        9 -> {
          padding = nullablePaddingModelAdapter.fromJson(reader)
          mask = mask and (0x00000200).inv()
        }
      }
    }
    reader.endObject()
    // 0xfffffc05 is -1 with bits 1 and 3 to 9 cleared (0x3FA), meaning all eight properties with
    // defaults were present; the casts below only drop the nullable type, since each of those
    // variables then holds a non-null value.
    if (mask == 0xfffffc05.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return AlertsModel(
        title = title ?: throw Util.missingProperty("title", "title", reader),
        type = type,
        icon = icon ?: throw Util.missingProperty("icon", "icon", reader),
        iconBorder = iconBorder as BorderDecoder,
        iconBgColor = iconBgColor as ColorDecoder,
        bgColor = bgColor as ColorDecoder,
        border = border as BorderDecoder,
        button = button,
        iconPadding = iconPadding,
        padding = padding
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor, which includes the DefaultConstructorMarker
      @Suppress("UNCHECKED_CAST")
      var localConstructor = this.constructorRef
      if (localConstructor == null) {
        // The parameter list must mirror AlertsModel's primary constructor in order, followed by
        // the int mask and the marker type; adding or reordering properties changes this
        // signature.
        localConstructor =
            AlertsModel::class.java.getDeclaredConstructor(TextModel::class.java,
                String::class.java, IconModel::class.java, BorderDecoder::class.java,
                ColorDecoder::class.java, ColorDecoder::class.java, BorderDecoder::class.java,
                ButtonModel::class.java, PaddingModel::class.java, PaddingModel::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      // For example, JSON with only title, icon and bg_color leaves mask 0xFFFFFFDF, so every
      // parameter with a default except bgColor takes its default and the null locals passed for
      // them are ignored. The trailing null fills the DefaultConstructorMarker slot.
      return localConstructor.newInstance(
        title ?: throw Util.missingProperty("title", "title", reader),
        type,
        icon ?: throw Util.missingProperty("icon", "icon", reader),
        iconBorder,
        iconBgColor,
        bgColor,
        border,
        button,
        iconPadding,
        padding,
        mask,
        null
      )
    }
  }

  /**
   * Writes all ten keys in a fixed order; for a null type, button or padding, whether the key
   * appears depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: AlertsModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    textModelAdapter.toJson(writer, value_.title)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.name("icon")
    iconModelAdapter.toJson(writer, value_.icon)
    writer.name("icon_border")
    borderDecoderAdapter.toJson(writer, value_.iconBorder)
    writer.name("icon_bg_color")
    colorDecoderAdapter.toJson(writer, value_.iconBgColor)
    writer.name("bg_color")
    colorDecoderAdapter.toJson(writer, value_.bgColor)
    writer.name("border")
    borderDecoderAdapter.toJson(writer, value_.border)
    writer.name("button")
    nullableButtonModelAdapter.toJson(writer, value_.button)
    writer.name("icon_padding")
    nullablePaddingModelAdapter.toJson(writer, value_.iconPadding)
    writer.name("padding")
    nullablePaddingModelAdapter.toJson(writer, value_.padding)
    writer.endObject()
  }
}
