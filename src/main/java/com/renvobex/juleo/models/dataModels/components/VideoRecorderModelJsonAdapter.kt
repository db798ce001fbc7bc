/*
 * Converts VideoRecorderModel to and from a JSON object with the keys border, padding, bg_color,
 * bit_rate, startRecording and stopRecording. Each value is handed to an adapter obtained from the
 * Moshi instance. Reading matches each key against a prebuilt option list, rejects explicit nulls,
 * and records in a bitmask which keys appeared. When all six appeared, the primary constructor is
 * called; otherwise a reflective constructor that takes the mask fills in the model's defaults for
 * the absent ones. Writing emits all six keys in a fixed order.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.PaddingModel

import java.lang.reflect.Constructor

class VideoRecorderModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<VideoRecorderModel>() {
  /**
   * The index order here drives the when branches in fromJson: option index n corresponds to mask
   * bit n.
   */
  private val options: Options = Options.of(
      "border", "padding", "bg_color", "bit_rate", "startRecording", "stopRecording")

  private val borderDecoderAdapter: JsonAdapter<BorderDecoder> =
      moshi.adapter(BorderDecoder::class.java, emptySet(), "border")

  private val paddingModelAdapter: JsonAdapter<PaddingModel> =
      moshi.adapter(PaddingModel::class.java, emptySet(), "padding")

  /**
   * Declared nullable, but fromJson still throws when bg_color reads as null.
   */
  private val colorDecoderAdapter: JsonAdapter<ColorDecoder?> =
      moshi.adapter(ColorDecoder::class.java, emptySet(), "bgColor")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "bitRate")

  /**
   * Shared by startRecording and stopRecording.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "startRecording")

  /**
   * Holds the constructor after the first reflective lookup so later reads skip the lookup;
   * volatile so a value stored by one thread is visible to others.
   */
  @Volatile
  private var constructorRef: Constructor<VideoRecorderModel>? = null

  override fun toString(): String = buildString(40) {
    append("GeneratedJsonAdapter(").append("VideoRecorderModel").append(')')
  }

  override fun fromJson(reader: JsonReader): VideoRecorderModel {
    var borderDecoder: BorderDecoder? = null
    var paddingModel: PaddingModel? = null
    var bgColor: ColorDecoder? = null
    // These starting values are placeholders: on the reflective path, any field whose mask bit is
    // still set takes the model's default instead.
    var bitRate: Int? = 0
    var startRecording: Boolean? = false
    var stopRecording: Boolean? = false

    reader.beginObject()
    // All 32 bits start set, and each recognised key clears its own bit, so the low six bits
    // record which keys were present.
    var mask = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          borderDecoder = borderDecoderAdapter.fromJson(reader)
          if (borderDecoder == null) {
            // An explicit JSON null is rejected here with an error naming both the property and
            // the JSON key, rather than being passed into a non-null property.
            throw Util.unexpectedNull("border", "border", reader)
          }
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          paddingModel = paddingModelAdapter.fromJson(reader)
          if (paddingModel == null) {
            throw Util.unexpectedNull("padding", "padding", reader)
          }
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          bgColor = colorDecoderAdapter.fromJson(reader)
          if (bgColor == null) {
            throw Util.unexpectedNull("bgColor", "bg_color", reader)
          }
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          bitRate = intAdapter.fromJson(reader)
          if (bitRate == null) {
            throw Util.unexpectedNull("bitRate", "bit_rate", reader)
          }
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          startRecording = booleanAdapter.fromJson(reader)
          if (startRecording == null) {
            throw Util.unexpectedNull("startRecording", "startRecording", reader)
          }
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          stopRecording = booleanAdapter.fromJson(reader)
          if (stopRecording == null) {
            throw Util.unexpectedNull("stopRecording", "stopRecording", reader)
          }
          mask = mask and 0xffffffdf.toInt()
        }
      }
    }
    reader.endObject()
    // 0xffffffc0 means bits 0 to 5 are all cleared, so every key appeared. For example, reading
    // only border and bit_rate leaves the mask at 0xfffffff6, so the reflective path runs with
    // bits 1, 2, 4 and 5 still set.
    if (mask == 0xffffffc0.toInt()) {
      return VideoRecorderModel(
        borderDecoder as BorderDecoder,
        paddingModel as PaddingModel,
        bgColor as ColorDecoder,
        bitRate!!,
        startRecording!!,
        stopRecording!!,
      )
    } else {
      // Looks up the synthetic constructor that takes the six values, an int mask of parameters to
      // default, and a marker argument, then stores it in constructorRef.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<VideoRecorderModel> = this.constructorRef ?:
          VideoRecorderModel::class.java.getDeclaredConstructor(
          BorderDecoder::class.java, PaddingModel::class.java, ColorDecoder::class.java,
          Integer.TYPE, java.lang.Boolean.TYPE, java.lang.Boolean.TYPE, Integer.TYPE,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing null fills the marker parameter.
      return localConstructor.newInstance(
        borderDecoder,
        paddingModel,
        bgColor,
        bitRate,
        startRecording,
        stopRecording,
        mask,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: VideoRecorderModel?) {
    // Null models are refused; callers that need null output wrap this adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("border")
    borderDecoderAdapter.toJson(writer, value.border)

    writer.name("padding")
    paddingModelAdapter.toJson(writer, value.padding)

    writer.name("bg_color")
    colorDecoderAdapter.toJson(writer, value.bgColor)

    writer.name("bit_rate")
    intAdapter.toJson(writer, value.bitRate)

    writer.name("startRecording")
    booleanAdapter.toJson(writer, value.startRecording)

    writer.name("stopRecording")
    booleanAdapter.toJson(writer, value.stopRecording)

    writer.endObject()
  }
}
