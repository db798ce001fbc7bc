/*
 * Converts ListItemProperties to and from JSON with Moshi, mapping snake_case keys such as
 * show_ripple and bg_color onto constructor parameters. fromJson reads keys in any order into
 * locals and records in a bit mask which of the fourteen keys were present. It then builds the
 * object with the plain constructor when every key was present, or otherwise with the synthetic
 * defaults constructor, which is found by reflection and cached. toJson writes every property back
 * in a fixed order, and both directions delegate nested values to per-type adapters created once
 * from the supplied Moshi.
 */
package com.renvobex.juleo.models.dataModels.snippets

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import com.renvobex.juleo.models.dataModels.components.AlertsModel
import com.renvobex.juleo.models.dataModels.components.ButtonModel
import com.renvobex.juleo.models.dataModels.components.TextModel
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder

import java.lang.reflect.Constructor

/**
 * One delegate adapter exists per property type, so properties of the same type share it, and all
 * delegates are resolved from moshi when this adapter is constructed.
 */
class ListItemPropertiesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ListItemProperties>() {
  /**
   * Key order fixes the indices that selectName returns, from title as 0 to bottom_component as
   * 13, and index n owns mask bit 1 shl n in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "heading", "heading_2",
      "subtitle", "subtitle_2", "alert", "button", "show_ripple", "bg_color", "border",
      "center_component", "left_component", "right_component", "bottom_component")

  /**
   * This adapter also serves subtitle and subtitle_2, because the third argument only labels the
   * property in Moshi error messages.
   */
  private val nullableTextModelAdapter: JsonAdapter<TextModel?> = moshi.adapter(TextModel::class.java,
      emptySet(), "title")

  private val nullableHeadingModelAdapter: JsonAdapter<HeadingModel?> =
      moshi.adapter(HeadingModel::class.java, emptySet(), "heading")

  private val nullableAlertsModelAdapter: JsonAdapter<AlertsModel?> = moshi.adapter(AlertsModel::class.java,
      emptySet(), "alert")

  private val nullableButtonModelAdapter: JsonAdapter<ButtonModel?> = moshi.adapter(ButtonModel::class.java,
      emptySet(), "button")

  /**
   * Unlike the nullable delegates above, fromJson checks the results of this adapter and the next
   * two, and a null result throws.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "showRipple")

  private val colorDecoderAdapter: JsonAdapter<ColorDecoder> =
      moshi.adapter(ColorDecoder::class.java, emptySet(), "bgColor")

  private val borderDecoderAdapter: JsonAdapter<BorderDecoder> =
      moshi.adapter(BorderDecoder::class.java, emptySet(), "border")

  private val nullableComponentModelAdapter: JsonAdapter<ComponentModel?> =
      moshi.adapter(ComponentModel::class.java, emptySet(), "centerComponent")

  @Volatile
  private var constructorRef: Constructor<ListItemProperties>? = null

  public override fun fromJson(reader: JsonReader): ListItemProperties {
    // Every bit starts set and each key read clears its own bit, so a bit still set at the end
    // marks a parameter that takes its Kotlin default.
    var mask: Int = -1
    reader.beginObject()
    // This value is only a placeholder, because if show_ripple is absent then bit 0x80 stays set
    // and the defaults constructor ignores it.
    var showRipple: Boolean? = false
    var bgColor: ColorDecoder? = null
    var border: BorderDecoder? = null
    var title: TextModel? = null
    var heading: HeadingModel? = null
    var heading_2: HeadingModel? = null
    var subtitle: TextModel? = null
    var subtitle_2: TextModel? = null
    var alert: AlertsModel? = null
    var button: ButtonModel? = null
    var centerComponent: ComponentModel? = null
    var leftComponent: ComponentModel? = null
    var rightComponent: ComponentModel? = null
    var bottomComponent: ComponentModel? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          title = nullableTextModelAdapter.fromJson(reader)
          // A key given with an explicit JSON null still clears its bit, so for nullable
          // properties the null replaces any default.
          mask = mask and 0x1.inv()
        }
        1 -> {
          heading = nullableHeadingModelAdapter.fromJson(reader)
          mask = mask and 0x2.inv()
        }
        2 -> {
          heading_2 = nullableHeadingModelAdapter.fromJson(reader)
          mask = mask and 0x4.inv()
        }
        3 -> {
          subtitle = nullableTextModelAdapter.fromJson(reader)
          mask = mask and 0x8.inv()
        }
        4 -> {
          subtitle_2 = nullableTextModelAdapter.fromJson(reader)
          mask = mask and 0x10.inv()
        }
        5 -> {
          alert = nullableAlertsModelAdapter.fromJson(reader)
          mask = mask and 0x20.inv()
        }
        6 -> {
          button = nullableButtonModelAdapter.fromJson(reader)
          mask = mask and 0x40.inv()
        }
        7 -> {
          // A null throws here, naming both the Kotlin property and the JSON key, instead of
          // storing null for a non-null parameter.
          showRipple = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showRipple",
              "show_ripple", reader)
          mask = mask and 0x80.inv()
        }
        8 -> {
          bgColor = colorDecoderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bgColor",
              "bg_color", reader)
          mask = mask and 0x100.inv()
        }
        9 -> {
          border = borderDecoderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("border",
              "border", reader)
          mask = mask and 0x200.inv()
        }
        10 -> {
          centerComponent = nullableComponentModelAdapter.fromJson(reader)
          mask = mask and 0x400.inv()
        }
        11 -> {
          leftComponent = nullableComponentModelAdapter.fromJson(reader)
          mask = mask and 0x800.inv()
        }
        12 -> {
          rightComponent = nullableComponentModelAdapter.fromJson(reader)
          mask = mask and 0x1000.inv()
        }
        13 -> {
          bottomComponent = nullableComponentModelAdapter.fromJson(reader)
          mask = mask and 0x2000.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its value are skipped so that the reader lands on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // -16384 equals -1 and 0x3FFF.inv(), which means all fourteen keys were read; the three
    // non-null keys would already have thrown on null, so the !! assertions cannot fail on this
    // path.
    if (mask == -16384) {
      // All parameters with defaults are set, invoke the constructor directly
      return ListItemProperties(title, heading, heading_2, subtitle, subtitle_2, alert, button,
          showRipple!!, bgColor!!, border!!, centerComponent, leftComponent, rightComponent,
          bottomComponent)}
    else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<ListItemProperties> = this.constructorRef ?:
      ListItemProperties::class.java.getDeclaredConstructor(TextModel::class.java,
          HeadingModel::class.java, HeadingModel::class.java, TextModel::class.java,
          TextModel::class.java, AlertsModel::class.java, ButtonModel::class.java, Boolean::class.javaPrimitiveType,
          ColorDecoder::class.java, BorderDecoder::class.java, ComponentModel::class.java,
          ComponentModel::class.java, ComponentModel::class.java, ComponentModel::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER,
          ).also { this.constructorRef = it }
      // The mask tells the synthetic constructor which parameters get defaults, and the trailing
      // null fills its marker slot; for example, JSON with only title gives mask -2, so the other
      // thirteen parameters take their defaults.
      return localConstructor.newInstance(title, heading, heading_2, subtitle, subtitle_2, alert, button,
          showRipple, bgColor, border, centerComponent, leftComponent, rightComponent,
          bottomComponent, mask, null)
    }

    }

  /**
   * A null value throws NullPointerException, and callers that need null support wrap this adapter
   * with nullSafe(). Each property goes to the same delegate used for reading, under its JSON key.
   */
  public override fun toJson(writer: JsonWriter, value_: ListItemProperties?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    nullableTextModelAdapter.toJson(writer, value_.title)
    writer.name("heading")
    nullableHeadingModelAdapter.toJson(writer, value_.heading)
    writer.name("heading_2")
    nullableHeadingModelAdapter.toJson(writer, value_.heading2)
    writer.name("subtitle")
    nullableTextModelAdapter.toJson(writer, value_.subtitle)
    writer.name("subtitle_2")
    nullableTextModelAdapter.toJson(writer, value_.subtitle2)
    writer.name("alert")
    nullableAlertsModelAdapter.toJson(writer, value_.alert)
    writer.name("button")
    nullableButtonModelAdapter.toJson(writer, value_.button)
    writer.name("show_ripple")
    booleanAdapter.toJson(writer, value_.showRipple)
    writer.name("bg_color")
    colorDecoderAdapter.toJson(writer, value_.bgColor)
    writer.name("border")
    borderDecoderAdapter.toJson(writer, value_.border)
    writer.name("center_component")
    nullableComponentModelAdapter.toJson(writer, value_.centerComponent)
    writer.name("left_component")
    nullableComponentModelAdapter.toJson(writer, value_.leftComponent)
    writer.name("right_component")
    nullableComponentModelAdapter.toJson(writer, value_.rightComponent)
    writer.name("bottom_component")
    nullableComponentModelAdapter.toJson(writer, value_.bottomComponent)
    writer.endObject()
  }

  /**
   * The 40 only sets the builder's initial capacity for this debugging label.
   */
  public override fun toString(): String = buildString(40) {
    append("GeneratedJsonAdapter(").append("ListItemProperties").append(')')
  }
}
