/*
 * Reads and writes HListModel.HListItemModel as a JSON object with the optional keys v_list and
 * video_player_thumbnail, and hands each key to a nullable adapter taken from the Moshi instance.
 * fromJson uses the same mask scheme as the HListModel adapter but with two bits, and falls back
 * to the reflective default-argument constructor when a key is absent. toJson writes both keys
 * every time.
 */
package com.renvobex.juleo.models.dataModels.layouts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import com.renvobex.juleo.models.dataModels.components.VideoPlayerThumbnailModel

import java.lang.reflect.Constructor

class HListModel_HListItemModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HListModel.HListItemModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("v_list",
      "video_player_thumbnail")

  private val nullableVListModelAdapter: JsonAdapter<VListModel?> =
      moshi.adapter<VListModel?>(VListModel::class.java, emptySet(), "vList")

  private val nullableVideoPlayerThumbnailModelAdapter: JsonAdapter<VideoPlayerThumbnailModel?> =
      moshi.adapter<VideoPlayerThumbnailModel?>(VideoPlayerThumbnailModel::class.java, emptySet(),
      "videoPlayerThumbnail")

  @Volatile
  private var constructorRef: Constructor<HListModel.HListItemModel>? = null

  override fun toString(): String = "GeneratedJsonAdapter(HListModel.HListItemModel)"

  override fun fromJson(reader: JsonReader): HListModel.HListItemModel {
    var vList: VListModel? = null
    var videoPlayerThumbnail: VideoPlayerThumbnailModel? = null
    // Bit 0 tracks v_list and bit 1 tracks video_player_thumbnail. Both keys accept null, so a
    // null that is present still clears its bit.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          vList = nullableVListModelAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          videoPlayerThumbnail = nullableVideoPlayerThumbnailModelAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Clearing both bits gives 0xfffffffc, and then the plain constructor runs. Example: if only
    // v_list is present, the mask is 0xfffffffe, so bit 1 sends the call through reflection and
    // videoPlayerThumbnail takes its null default.
    if (mask == 0xfffffffc.toInt()) {
      // All parameters with reflection default values are present.
      return HListModel.HListItemModel(
        vList = vList,
        videoPlayerThumbnail = videoPlayerThumbnail
      )
    }
    // Reflection with all or some parameters absent.
    @Suppress("UNCHECKED_CAST") val localConstructor = this.constructorRef
        ?: HListModel.HListItemModel::class.java.getDeclaredConstructor(VListModel::class.java,
        VideoPlayerThumbnailModel::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The constructor found above is cached in constructorRef, so the lookup runs once per adapter
    // unless threads race. The trailing null fills the marker parameter.
    return localConstructor.newInstance(
        vList,
        videoPlayerThumbnail,
        mask,
        null
    )
  }

  /**
   * A null item throws rather than being written as JSON null, while the item's own null fields go
   * to the nullable adapters.
   */
  override fun toJson(writer: JsonWriter, model: HListModel.HListItemModel?) {
    if (model == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("v_list")
    nullableVListModelAdapter.toJson(writer, model.vList)
    writer.name("video_player_thumbnail")
    nullableVideoPlayerThumbnailModelAdapter.toJson(writer, model.videoPlayerThumbnail)
    writer.endObject()
  }
}
