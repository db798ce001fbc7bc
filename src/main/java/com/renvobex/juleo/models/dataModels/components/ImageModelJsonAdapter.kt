/*
 * Converts ImageModel to and from a JSON object with snake_case keys through Moshi. fromJson reads
 * keys in any order, matches each against the options table, hands each value to a per-type
 * adapter and records in a bitmask which keys it saw. The mask then chooses between the primary
 * constructor and Kotlin's defaults constructor, found by reflection. toJson writes all sixteen
 * keys in a fixed order. The only mutable state is the cached constructor, filled on the first
 * read that lacks a key.
 */
package com.renvobex.juleo.models.dataModels.components

import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.Gradient
import com.renvobex.juleo.models.dataModels.properties.PaddingModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ImageModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ImageModel>() {
  /**
   * Each key's position here is the index selectName returns, so it must stay aligned with the
   * branches in fromJson and with the bit each branch clears; for example "border" is index 7 and
   * clears 0x80.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "url", "flip_image",
      "bg_color", "place_holder_color", "width", "height", "border", "scale_mode", "corner_radius",
      "accessibility_text", "transparency", "overlay_text_data", "gradient", "padding", "loop")

  /**
   * Each value type gets one adapter, and every field of that type shares it; id, url and
   * accessibility_text all use this string adapter.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "flipImage")

  private val colorDecoderAdapter: JsonAdapter<ColorDecoder> =
      moshi.adapter(ColorDecoder::class.java, emptySet(), "bgColor")

  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "width")

  private val borderDecoderAdapter: JsonAdapter<BorderDecoder> =
      moshi.adapter(BorderDecoder::class.java, emptySet(), "border")

  private val nullableScaleModeAdapter: JsonAdapter<ScaleMode?> =
      moshi.adapter(ScaleMode::class.java, emptySet(), "scaleMode")

  private val nullableFloatAdapter: JsonAdapter<Float?> =
      moshi.adapter(Float::class.javaObjectType, emptySet(), "transparency")

  private val nullableTextModelAdapter: JsonAdapter<TextModel?> =
      moshi.adapter(TextModel::class.java, emptySet(), "overlayTextData")

  private val nullableGradientAdapter: JsonAdapter<Gradient?> =
      moshi.adapter(Gradient::class.java, emptySet(), "gradient")

  private val paddingModelAdapter: JsonAdapter<PaddingModel> =
      moshi.adapter(PaddingModel::class.java, emptySet(), "padding")

  @Volatile
  private var constructorRef: Constructor<ImageModel>? = null

  override fun toString(): String = "GeneratedJsonAdapter(ImageModel)"

  override fun fromJson(reader: JsonReader): ImageModel {
    // These are placeholders for keys absent from the JSON: the bit for such a key stays set, so
    // the defaults constructor uses the parameter's declared default in place of whatever value is
    // passed.
    var flipImage: Boolean? = false
    var bgColor: ColorDecoder? = null
    var placeHolderColor: ColorDecoder? = null
    var border: BorderDecoder? = null
    var padding: PaddingModel? = null
    var loop: Boolean? = false
    // One bit per field; a bit is cleared once its field has been read.
    var mask: Int = 0.inv()
    reader.beginObject()
    var id: String? = null
    var url: String? = null
    var width: Double? = null
    var height: Double? = null
    var scaleMode: ScaleMode? = null
    var cornerRadius: Double? = null
    var accessibilityText: String? = null
    var transparency: Float? = null
    var overlayTextData: TextModel? = null
    var gradient: Gradient? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a nullable field still clears its bit, so the model gets null
        // rather than the field's default.
        0 -> {
          id = nullableStringAdapter.fromJson(reader)
          mask = mask and 1.inv()
        }
        1 -> {
          url = nullableStringAdapter.fromJson(reader)
          mask = mask and 2.inv()
        }
        2 -> {
          // A non-null field rejects a JSON null with a JsonDataException that names both the
          // property and the JSON key.
          flipImage = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("flipImage", "flip_image", reader)
          mask = mask and 4.inv()
        }
        3 -> {
          bgColor = colorDecoderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bgColor",
              "bg_color", reader)
          mask = mask and 8.inv()
        }
        4 -> {
          placeHolderColor = colorDecoderAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("placeHolderColor", "place_holder_color", reader)
          mask = mask and 0x10.inv()
        }
        5 -> {
          width = nullableDoubleAdapter.fromJson(reader)
          mask = mask and 0x20.inv()
        }
        6 -> {
          height = nullableDoubleAdapter.fromJson(reader)
          mask = mask and 0x40.inv()
        }
        7 -> {
          border = borderDecoderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("border",
              "border", reader)
          mask = mask and 0x80.inv()
        }
        8 -> {
          scaleMode = nullableScaleModeAdapter.fromJson(reader)
          mask = mask and 0x100.inv()
        }
        9 -> {
          cornerRadius = nullableDoubleAdapter.fromJson(reader)
          mask = mask and 0x200.inv()
        }
        10 -> {
          accessibilityText = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x400.inv()
        }
        11 -> {
          transparency = nullableFloatAdapter.fromJson(reader)
          mask = mask and 0x800.inv()
        }
        12 -> {
          overlayTextData = nullableTextModelAdapter.fromJson(reader)
          mask = mask and 0x1000.inv()
        }
        13 -> {
          gradient = nullableGradientAdapter.fromJson(reader)
          mask = mask and 0x2000.inv()
        }
        14 -> {
          padding = paddingModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("padding",
              "padding", reader)
          mask = mask and 0x4000.inv()
        }
        15 -> {
          loop = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("loop", "loop",
              reader)
          mask = mask and 0x8000.inv()
        }
        -1 -> {
          // For a key outside options, selectName returns -1 without consuming the name, so both
          // the name and its value are skipped and unknown keys are ignored.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All sixteen fields present: use the primary constructor, else the defaults constructor.
    if (mask == 0xffff.inv()) {
      return ImageModel(
          id = id,
          url = url,
          flipImage = flipImage!!,
          bgColor = bgColor as ColorDecoder,
          placeHolderColor = placeHolderColor as ColorDecoder,
          width = width,
          height = height,
          border = border as BorderDecoder,
          scaleMode = scaleMode,
          cornerRadius = cornerRadius,
          accessibilityText = accessibilityText,
          transparency = transparency,
          overlayTextData = overlayTextData,
          gradient = gradient,
          padding = padding as PaddingModel,
          loop = loop!!
      )
    } else {
      // Kotlin's defaults constructor takes the sixteen values, then the mask and a marker
      // parameter. A set bit at position i makes it use parameter i's default. For example,
      // reading only id and url leaves mask at 0xFFFFFFFC, so every other declared default
      // applies.
      val localConstructor: Constructor<ImageModel>? = this.constructorRef
          ?: ImageModel::class.java.getDeclaredConstructor(
              String::class.java,
              String::class.java,
              Boolean::class.javaPrimitiveType,
              ColorDecoder::class.java,
              ColorDecoder::class.java,
              Double::class.javaObjectType,
              Double::class.javaObjectType,
              BorderDecoder::class.java,
              ScaleMode::class.java,
              Double::class.javaObjectType,
              String::class.java,
              Float::class.javaObjectType,
              TextModel::class.java,
              Gradient::class.java,
              PaddingModel::class.java,
              Boolean::class.javaPrimitiveType,
              Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing null fills the marker slot; only the mask decides which defaults apply.
      return localConstructor!!.newInstance(
          id,
          url,
          flipImage,
          bgColor,
          placeHolderColor,
          width,
          height,
          border,
          scaleMode,
          cornerRadius,
          accessibilityText,
          transparency,
          overlayTextData,
          gradient,
          padding,
          loop,
          mask,
          null
      )
    }
  }

  /**
   * Keys are written in options order whatever was present when the model was read. Whether
   * null-valued nullable fields come out as null or are dropped depends on the writer's
   * serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: ImageModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value_.url)
    writer.name("flip_image")
    booleanAdapter.toJson(writer, value_.flipImage)
    writer.name("bg_color")
    colorDecoderAdapter.toJson(writer, value_.bgColor)
    writer.name("place_holder_color")
    colorDecoderAdapter.toJson(writer, value_.placeHolderColor)
    writer.name("width")
    nullableDoubleAdapter.toJson(writer, value_.width)
    writer.name("height")
    nullableDoubleAdapter.toJson(writer, value_.height)
    writer.name("border")
    borderDecoderAdapter.toJson(writer, value_.border)
    writer.name("scale_mode")
    nullableScaleModeAdapter.toJson(writer, value_.scaleMode)
    writer.name("corner_radius")
    nullableDoubleAdapter.toJson(writer, value_.cornerRadius)
    writer.name("accessibility_text")
    nullableStringAdapter.toJson(writer, value_.accessibilityText)
    writer.name("transparency")
    nullableFloatAdapter.toJson(writer, value_.transparency)
    writer.name("overlay_text_data")
    nullableTextModelAdapter.toJson(writer, value_.overlayTextData)
    writer.name("gradient")
    nullableGradientAdapter.toJson(writer, value_.gradient)
    writer.name("padding")
    paddingModelAdapter.toJson(writer, value_.padding)
    writer.name("loop")
    booleanAdapter.toJson(writer, value_.loop)
    writer.endObject()
  }
}
