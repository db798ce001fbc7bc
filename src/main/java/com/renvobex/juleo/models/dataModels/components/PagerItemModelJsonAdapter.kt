/*
 * Converts PagerItemModel to and from a JSON object with keys id, image and video, each handled by
 * a nullable adapter from the Moshi instance. fromJson records in a bit mask which keys appeared.
 * It then builds the model directly when all three did, or through a cached reflective constructor
 * that applies defaults to the rest.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class PagerItemModelJsonAdapter(moshi: Moshi) : JsonAdapter<PagerItemModel>() {

  private val options: JsonReader.Options = JsonReader.Options.of("id", "image", "video")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val nullableImageModelAdapter: JsonAdapter<ImageModel?> =
      moshi.adapter(ImageModel::class.java, emptySet(), "image")

  private val nullableVideoModelAdapter: JsonAdapter<VideoModel?> =
      moshi.adapter(VideoModel::class.java, emptySet(), "video")

  /**
   * Found on the first read with a key missing and kept for later reads.
   */
  @Volatile
  private var constructorRef: Constructor<PagerItemModel>? = null

  override fun toString(): String = "GeneratedJsonAdapter(PagerItemModel)"

  override fun fromJson(reader: JsonReader): PagerItemModel {
    var id: String? = null
    var image: ImageModel? = null
    var video: VideoModel? = null
    // Bits 0, 1 and 2 stand for id, image and video; reading a key clears its bit even when its
    // value is null, and unknown keys are skipped.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          image = nullableImageModelAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          video = nullableVideoModelAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 means all three bits were cleared; JSON holding only id yields 0xfffffffe, so
    // image and video are built by the defaults constructor.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return PagerItemModel(
          id = id,
          image = image,
          video = video
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<PagerItemModel> = this.constructorRef ?:
          PagerItemModel::class.java.getDeclaredConstructor(String::class.java,
          ImageModel::class.java, VideoModel::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Set mask bits tell the constructor which arguments to replace with defaults.
      return localConstructor.newInstance(
          id,
          image,
          video,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Writes all three keys in a fixed order and throws on a null model.
   */
  override fun toJson(writer: JsonWriter, value_: PagerItemModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("image")
    nullableImageModelAdapter.toJson(writer, value_.image)
    writer.name("video")
    nullableVideoModelAdapter.toJson(writer, value_.video)
    writer.endObject()
  }
}
