/*
 * Converts ButtonProperties to and from a JSON object with Moshi. fromJson reads the known keys
 * through per-field delegate adapters and records in a bit mask which keys were present. If all
 * seven were present it calls the constructor directly; otherwise it calls the Kotlin defaults
 * constructor by reflection so that missing keys take the class defaults. toJson writes the fields
 * back under the same keys, and the reflective constructor is looked up once and then cached in
 * constructorRef.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.IconModel
import java.lang.reflect.Constructor

class ButtonPropertiesJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ButtonProperties>() {
  /**
   * The order of these keys sets the index that selectName returns: title is 0 and progress_bar is
   * 6, matching the when branches and the mask bits.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "icon", "bg_color",
      "border", "shadow", "show_ripple", "progress_bar")

  private val nullableTextModelAdapter: JsonAdapter<TextModel?> =
      moshi.adapter(TextModel::class.java, emptySet(), "title")

  private val nullableIconModelAdapter: JsonAdapter<IconModel?> =
      moshi.adapter(IconModel::class.java, emptySet(), "icon")

  private val colorDecoderAdapter: JsonAdapter<ColorDecoder> =
      moshi.adapter(ColorDecoder::class.java, emptySet(), "bgColor")

  private val borderDecoderAdapter: JsonAdapter<BorderDecoder> =
      moshi.adapter(BorderDecoder::class.java, emptySet(), "border")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "shadow")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "showRipple")

  private val nullableProgressBarModelAdapter: JsonAdapter<ProgressBarModel?> =
      moshi.adapter(ProgressBarModel::class.java, emptySet(), "progressBar")

  @Volatile
  private var constructorRef: Constructor<ButtonProperties>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ButtonProperties").append(')') }

  override fun fromJson(reader: JsonReader): ButtonProperties {
    var title: TextModel? = null
    var icon: IconModel? = null
    var bgColor: ColorDecoder? = null
    var border: BorderDecoder? = null
    var shadow: String? = null
    // Starts at false, not null, because a missing show_ripple is still passed to the reflective
    // call, and a primitive boolean parameter cannot take null there; the defaults constructor
    // then ignores the value.
    var showRipple: Boolean? = false
    var progressBar: ProgressBarModel? = null
    // Starts with all bits set, and each key that is present clears its bit (title is bit 0
    // through progress_bar at bit 6), so a bit that stays set means "use the default".
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped together with their values, not rejected.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          title = nullableTextModelAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          icon = nullableIconModelAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // A JSON null for bg_color, border or show_ripple throws instead of falling back to the
          // default, because those properties are non-null.
          bgColor = colorDecoderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bgColor",
              "bg_color", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          border = borderDecoderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("border",
              "border", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          shadow = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          showRipple = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showRipple",
              "show_ripple", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          progressBar = nullableProgressBarModelAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
      }
    }
    reader.endObject()
    // 0xffffff80 has its low seven bits cleared, which means every key appeared.
    if (mask0 == 0xffffff80.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ButtonProperties(
        title = title,
        icon = icon,
        bgColor = bgColor as ColorDecoder,
        border = border as BorderDecoder,
        shadow = shadow,
        showRipple = showRipple!!,
        progressBar = progressBar
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ButtonProperties> = this.constructorRef ?:
          ButtonProperties::class.java.getDeclaredConstructor(TextModel::class.java,
          IconModel::class.java, ColorDecoder::class.java, BorderDecoder::class.java, String::class.java,
          Boolean::class.javaPrimitiveType, ProgressBarModel::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Example: if only title and bg_color are present, bits 0 and 2 are cleared and mask0 is
      // 0xfffffffa, so icon, border, shadow, showRipple and progressBar take their defaults. The
      // trailing null fills the marker parameter.
      return localConstructor.newInstance(
          title, icon, bgColor, border, shadow, showRipple, progressBar,
          mask0,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: ButtonProperties?) {
    if (value_ == null) {
      // Nullable values must go through nullSafe(), because this adapter only writes objects.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes a name for each of the seven keys, in the same order as options.
    writer.beginObject()
    writer.name("title")
    nullableTextModelAdapter.toJson(writer, value_.title)
    writer.name("icon")
    nullableIconModelAdapter.toJson(writer, value_.icon)
    writer.name("bg_color")
    colorDecoderAdapter.toJson(writer, value_.bgColor)
    writer.name("border")
    borderDecoderAdapter.toJson(writer, value_.border)
    writer.name("shadow")
    nullableStringAdapter.toJson(writer, value_.shadow)
    writer.name("show_ripple")
    booleanAdapter.toJson(writer, value_.showRipple)
    writer.name("progress_bar")
    nullableProgressBarModelAdapter.toJson(writer, value_.progressBar)
    writer.endObject()
  }
}
