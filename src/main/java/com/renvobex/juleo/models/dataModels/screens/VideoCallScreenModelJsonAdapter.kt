/*
 * Reads and writes VideoCallScreenModel as a JSON object. fromJson matches each key to an index in
 * options, decodes the value with a delegate adapter and clears that key's bit in mask0. After the
 * object closes, the mask decides the path: if all five keys were seen, the constructor is called
 * directly. Otherwise the synthetic defaults constructor is invoked by reflection, and it uses the
 * mask to fill defaults for the missing keys. That constructor is looked up once and cached in
 * constructorRef. toJson writes the five keys in a fixed order.
 */
package com.renvobex.juleo.models.dataModels.screens

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import com.renvobex.juleo.models.dataModels.components.HeaderModel
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder

import java.lang.reflect.Constructor

/**
 * Generated Moshi adapter for [VideoCallScreenModel].
 */
internal class VideoCallScreenModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<VideoCallScreenModel>() {
  /**
   * The position of each key here is the index selectName returns, so reordering the keys requires
   * matching changes to the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "id",
      "header",
      "body",
      "bg_color",
      "status_bar_color",
  )

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
      String::class.java, emptySet(), "id")

  private val nullableHeaderModelAdapter: JsonAdapter<HeaderModel?> =
      moshi.adapter<HeaderModel?>(HeaderModel::class.java, emptySet(), "header")

  private val nullableBodyAdapter: JsonAdapter<VideoCallScreenModel.Body?> =
      moshi.adapter<VideoCallScreenModel.Body?>(VideoCallScreenModel.Body::class.java, emptySet(),
      "body")

  /**
   * One adapter serves both bg_color and status_bar_color, because both properties share the
   * ColorDecoder type.
   */
  private val colorDecoderAdapter: JsonAdapter<ColorDecoder> =
      moshi.adapter<ColorDecoder>(ColorDecoder::class.java, emptySet(), "bgColor")

  /**
   * Volatile makes a constructor cached by one thread visible to others. A race only repeats the
   * lookup and stores an equivalent constructor.
   */
  @Volatile
  private var constructorRef: Constructor<VideoCallScreenModel>? = null

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("VideoCallScreenModel").append(')') }

  override fun fromJson(reader: JsonReader): VideoCallScreenModel {
    var id: String? = null
    var header: HeaderModel? = null
    var body: VideoCallScreenModel.Body? = null
    var bgColor: ColorDecoder? = null
    var statusBarColor: ColorDecoder? = null
    // All bits start set, and reading key i clears bit i. For example, a body with only id and
    // bg_color leaves 0xfffffff6.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          header = nullableHeaderModelAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          body = nullableBodyAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // A present but null bg_color throws instead of falling back to the default, because the
          // property is non-null.
          bgColor = colorDecoderAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("bgColor", "bg_color", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          statusBarColor = colorDecoderAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("statusBarColor", "status_bar_color", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Keys outside options are consumed whole, so extra fields in the payload are ignored.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe0 means the low five bits are all cleared, so every key appeared. Null colours
    // would already have thrown, so the casts below succeed.
    if (mask0 == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return VideoCallScreenModel(
          id = id,
          header = header,
          body = body,
          bgColor = bgColor as ColorDecoder,
          statusBarColor = statusBarColor as ColorDecoder
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor, then new instance
      @Suppress("UNCHECKED_CAST", "RECEIVER_NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
      val localConstructor: Constructor<VideoCallScreenModel> = this.constructorRef ?:
          VideoCallScreenModel::class.java.getDeclaredConstructor(String::class.java,
          HeaderModel::class.java, VideoCallScreenModel.Body::class.java, ColorDecoder::class.java,
          ColorDecoder::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      // The mask tells the synthetic constructor which arguments to replace with defaults, so the
      // nulls passed for missing keys are not kept. The final null fills the marker parameter.
      return localConstructor.newInstance(
          id,
          header,
          body,
          bgColor,
          statusBarColor,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: VideoCallScreenModel?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written even when its value is null. Whether a null value actually appears in
    // the output depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value.id)
    writer.name("header")
    nullableHeaderModelAdapter.toJson(writer, value.header)
    writer.name("body")
    nullableBodyAdapter.toJson(writer, value.body)
    writer.name("bg_color")
    colorDecoderAdapter.toJson(writer, value.bgColor)
    writer.name("status_bar_color")
    colorDecoderAdapter.toJson(writer, value.statusBarColor)
    writer.endObject()
  }
}
