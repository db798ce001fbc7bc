/*
 * Reads and writes SnackBarModel as a JSON object with eight snake_case keys, handing each value
 * to a Moshi adapter that is resolved once in the constructor. fromJson collects the values into
 * locals and clears one bit in mask0 for each key it sees. It then calls the primary constructor
 * if every key appeared; otherwise it passes the values and the mask to the defaults constructor,
 * which is found by reflection and cached in constructorRef. toJson writes all eight keys in the
 * same fixed order and rejects a null model.
 */
package com.renvobex.juleo.models.dataModels.snippets

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.components.ButtonModel
import com.renvobex.juleo.models.dataModels.components.TextModel
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.PaddingModel

import java.lang.reflect.Constructor

public class SnackBarModelJsonAdapter(moshi: Moshi) : JsonAdapter<SnackBarModel>() {
  /**
   * The order of keys here fixes the index that selectName returns, and the when branches and mask
   * bits in fromJson follow it: index n clears bit 1 shl n.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("color", "title", "border",
      "button", "padding", "bottom_offset", "time_to_dismiss", "action")

  /**
   * The color, border, padding and double adapters are typed non-null, so fromJson turns a JSON
   * null for those keys into an unexpectedNull error, while the title, button, time and action
   * adapters accept null.
   */
  private val colorDecoderAdapter: JsonAdapter<ColorDecoder> =
      moshi.adapter(ColorDecoder::class.java, emptySet(), "color")

  private val nullableTextModelAdapter: JsonAdapter<TextModel?> =
      moshi.adapter(TextModel::class.java, emptySet(), "title")

  private val borderDecoderAdapter: JsonAdapter<BorderDecoder> =
      moshi.adapter(BorderDecoder::class.java, emptySet(), "border")

  private val nullableButtonModelAdapter: JsonAdapter<ButtonModel?> =
      moshi.adapter(ButtonModel::class.java, emptySet(), "button")

  private val paddingModelAdapter: JsonAdapter<PaddingModel> =
      moshi.adapter(PaddingModel::class.java, emptySet(), "padding")

  private val doubleAdapter: JsonAdapter<Double> =
      moshi.adapter(Double::class.javaPrimitiveType, emptySet(), "bottomOffset")

  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "timeToDismiss")

  private val nullableClickActionModelAdapter: JsonAdapter<ClickActionModel?> =
      moshi.adapter(ClickActionModel::class.java, emptySet(), "action")

  /**
   * Caches the reflective constructor. Volatile makes a stored lookup visible to other threads,
   * and if two threads look it up at once, each stores an equivalent constructor.
   */
  @Volatile
  private var constructorRef: Constructor<SnackBarModel>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("SnackBarModel").append(')')
  }

  override fun fromJson(reader: JsonReader): SnackBarModel {
    // Starts at 0.0 because the defaults constructor takes a primitive double, which reflection
    // cannot fill from null; when the key is absent, its mask bit stays set and the default
    // applies instead.
    var bottomOffset: Double? = 0.0
    var timeToDismiss: Int? = null
    // Every bit is set at the start, and each key read clears its own bit, so a bit that is still
    // set marks a parameter that gets its declared default.
    var mask0 = -1
    var color: ColorDecoder? = null
    var title: TextModel? = null
    var border: BorderDecoder? = null
    var button: ButtonModel? = null
    var padding: PaddingModel? = null
    var action: ClickActionModel? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          color = colorDecoderAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("color", "color", reader)
          mask0 = mask0 and (0x00000001).inv()
        }
        1 -> {
          title = nullableTextModelAdapter.fromJson(reader)
          mask0 = mask0 and (0x00000002).inv()
        }
        2 -> {
          border = borderDecoderAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("border", "border", reader)
          mask0 = mask0 and (0x00000004).inv()
        }
        3 -> {
          button = nullableButtonModelAdapter.fromJson(reader)
          mask0 = mask0 and (0x00000008).inv()
        }
        4 -> {
          padding = paddingModelAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("padding", "padding", reader)
          mask0 = mask0 and (0x00000010).inv()
        }
        5 -> {
          bottomOffset = doubleAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("bottomOffset", "bottom_offset", reader)
          mask0 = mask0 and (0x00000020).inv()
        }
        6 -> {
          timeToDismiss = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (0x00000040).inv()
        }
        7 -> {
          action = nullableClickActionModelAdapter.fromJson(reader)
          mask0 = mask0 and (0x00000080).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Drops an unknown key together with its whole value, so extra fields never make the
          // read fail.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The low eight bits are all clear only when all eight keys appeared. For example, JSON with
    // only color and border gives -1 and inv(1) and inv(4) = 0xfffffffa, so the reflective branch
    // runs and the other six take their defaults.
    return if (mask0 == 0xffffff00.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      SnackBarModel(
          color = color!!,
          title = title,
          border = border!!,
          button = button,
          padding = padding!!,
          bottomOffset = bottomOffset!!,
          timeToDismiss = timeToDismiss,
          action = action
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<SnackBarModel> = this.constructorRef ?:
          SnackBarModel::class.java.getDeclaredConstructor(ColorDecoder::class.java,
          TextModel::class.java, BorderDecoder::class.java, ButtonModel::class.java,
          PaddingModel::class.java, Double::class.javaPrimitiveType, Int::class.javaObjectType,
          ClickActionModel::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow the declared parameter order, then the mask, then null for the marker
      // parameter; a parameter whose bit is still set gets its default instead of the value
      // passed.
      localConstructor.newInstance(
          color,
          title,
          border,
          button,
          padding,
          bottomOffset,
          timeToDismiss,
          action,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: SnackBarModel?) {
    // Null models are rejected here, so callers that need them must wrap the adapter with
    // nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written under their snake_case JSON names, in the same order as options.
    writer.beginObject()
    writer.name("color")
    colorDecoderAdapter.toJson(writer, value_.color)
    writer.name("title")
    nullableTextModelAdapter.toJson(writer, value_.title)
    writer.name("border")
    borderDecoderAdapter.toJson(writer, value_.border)
    writer.name("button")
    nullableButtonModelAdapter.toJson(writer, value_.button)
    writer.name("padding")
    paddingModelAdapter.toJson(writer, value_.padding)
    writer.name("bottom_offset")
    doubleAdapter.toJson(writer, value_.bottomOffset)
    writer.name("time_to_dismiss")
    nullableIntAdapter.toJson(writer, value_.timeToDismiss)
    writer.name("action")
    nullableClickActionModelAdapter.toJson(writer, value_.action)
    writer.endObject()
  }
}
