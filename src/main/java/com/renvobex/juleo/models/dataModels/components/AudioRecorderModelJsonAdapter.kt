/*
 * Maps AudioRecorderModel to and from a JSON object with Moshi, using one sub-adapter per property
 * type. fromJson reads keys in any order and records which ones appeared in a bitmask. It then
 * calls the primary constructor directly, or a reflected defaults constructor that fills absent
 * properties from AudioRecorderModel's declared defaults. toJson writes all eight keys back in a
 * fixed order.
 */
package com.renvobex.juleo.models.dataModels.components

import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.PaddingModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AudioRecorderModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AudioRecorderModel>() {
  /**
   * The position of each name in this list is the index selectName returns, so the when branches
   * in fromJson must follow the same order; the background color key is bg_color.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("border", "padding", "filePath",
      "bg_color", "startRecording", "stopRecording", "image", "thumbnail")

  private val borderDecoderAdapter: JsonAdapter<BorderDecoder> =
      moshi.adapter(BorderDecoder::class.java, emptySet(), "border")

  private val paddingModelAdapter: JsonAdapter<PaddingModel> =
      moshi.adapter(PaddingModel::class.java, emptySet(), "padding")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "filePath")

  private val colorDecoderAdapter: JsonAdapter<ColorDecoder> =
      moshi.adapter(ColorDecoder::class.java, emptySet(), "bgColor")

  /**
   * This one Boolean adapter serves both startRecording and stopRecording, just as the ImageModel
   * adapter below serves both image and thumbnail.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "startRecording")

  private val nullableImageModelAdapter: JsonAdapter<ImageModel?> =
      moshi.adapter(ImageModel::class.java, emptySet(), "image")

  /**
   * Holds the defaults constructor, looked up by reflection on the first partial read and reused
   * after that.
   */
  @Volatile
  private var constructorRef: Constructor<AudioRecorderModel>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("AudioRecorderModel").append(')') }

  override fun fromJson(reader: JsonReader): AudioRecorderModel {
    reader.beginObject()
    // Each cleared bit marks a property read from JSON; set bits fall back to the constructor defaults.
    var mask0 = -1
    var border: BorderDecoder? = null
    var padding: PaddingModel? = null
    var filePath: String? = null
    var bgColor: ColorDecoder? = null
    // These false starting values never reach the result, because an absent key leaves its mask
    // bit set and the constructor default replaces the value.
    var startRecording: Boolean? = false
    var stopRecording: Boolean? = false
    var image: ImageModel? = null
    var thumbnail: ImageModel? = null


    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Keys not in options are dropped together with their values, so extra fields do not
          // break parsing.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null for any of the first six properties throws an error that names
          // both the property and the JSON key, rather than using the default.
          border = borderDecoderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("border",
              "border", reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          padding = paddingModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("padding",
              "padding", reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          filePath = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("filePath",
              "filePath", reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          bgColor = colorDecoderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bgColor",
              "bg_color", reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          startRecording = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "startRecording", "startRecording", reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          stopRecording = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "stopRecording", "stopRecording", reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          // An explicit null here still clears the bit, so the model receives null directly.
          image = nullableImageModelAdapter.fromJson(reader)
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          thumbnail = nullableImageModelAdapter.fromJson(reader)
          mask0 = mask0 and 0x80.inv()
        }
      }
    }
    reader.endObject()
    // All eight properties were present.
    if (mask0 == -256) {
      // Clearing the low eight bits of -1 leaves -256 (0xFFFFFF00), so each of the !! casts here
      // is backed by a read above.
      return AudioRecorderModel(border!!, padding!!, filePath!!, bgColor!!, startRecording!!, stopRecording!!, image, thumbnail)
    } else {
      // For example, with only border and image present, mask0 is -1 with bits 0x1 and 0x40
      // cleared, which is -66, so every other property takes its default.
      var constructorRef = this.constructorRef
      if (constructorRef == null) {
        // The parameter types must match Kotlin's defaults constructor, in this order: the eight
        // properties, then an Int mask, then the marker type, which receives null.
        constructorRef = AudioRecorderModel::class.java.getDeclaredConstructor(
            BorderDecoder::class.java, PaddingModel::class.java, String::class.java,
            ColorDecoder::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, ImageModel::class.java, ImageModel::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = constructorRef
      }
      return constructorRef.newInstance(border, padding, filePath, bgColor, startRecording,
          stopRecording, image, thumbnail, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: AudioRecorderModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("border")
    borderDecoderAdapter.toJson(writer, value_.border)
    writer.name("padding")
    paddingModelAdapter.toJson(writer, value_.padding)
    writer.name("filePath")
    stringAdapter.toJson(writer, value_.filePath)
    writer.name("bg_color")
    colorDecoderAdapter.toJson(writer, value_.bgColor)
    writer.name("startRecording")
    booleanAdapter.toJson(writer, value_.startRecording)
    writer.name("stopRecording")
    booleanAdapter.toJson(writer, value_.stopRecording)
    writer.name("image")
    nullableImageModelAdapter.toJson(writer, value_.image)
    writer.name("thumbnail")
    nullableImageModelAdapter.toJson(writer, value_.thumbnail)
    writer.endObject()
  }
}
