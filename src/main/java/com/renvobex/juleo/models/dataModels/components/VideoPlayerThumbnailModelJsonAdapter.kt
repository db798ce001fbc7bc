/*
 * Reads and writes VideoPlayerThumbnailModel as a JSON object with Moshi, passing each property to
 * a sub-adapter that is fetched once from the Moshi instance when the adapter is built. fromJson
 * walks the object's keys and matches them against a fixed option list. It records in a bit mask
 * which properties appeared, then calls the primary constructor directly or, when some keys were
 * absent, a defaults constructor found by reflection and cached in constructorRef. toJson writes
 * all ten keys in a fixed order using the same sub-adapters.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.PaddingModel
import com.renvobex.juleo.models.dataModels.snippets.ListItemModel

import java.lang.reflect.Constructor

class VideoPlayerThumbnailModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VideoPlayerThumbnailModel>() {
  /**
   * Order matters here: selectName returns an index into this list, and each index is handled by
   * the branch with the same number in fromJson. A new key needs both an entry here and a branch
   * that clears the next mask bit.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "url", "image", "bg_color",
      "border", "padding", "click_action", "top_list_item", "center_list_item", "bottom_list_item")

  /**
   * Shared by id and url.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "id")

  private val nullableImageModelAdapter: JsonAdapter<ImageModel?> =
      moshi.adapter(ImageModel::class.java, emptySet(), "image")

  private val colorDecoderAdapter: JsonAdapter<ColorDecoder> =
      moshi.adapter(ColorDecoder::class.java, emptySet(), "bgColor")

  private val borderDecoderAdapter: JsonAdapter<BorderDecoder> =
      moshi.adapter(BorderDecoder::class.java, emptySet(), "border")

  private val paddingModelAdapter: JsonAdapter<PaddingModel> =
      moshi.adapter(PaddingModel::class.java, emptySet(), "padding")

  private val clickActionModelAdapter: JsonAdapter<ClickActionModel> =
      moshi.adapter(ClickActionModel::class.java, emptySet(), "clickAction")

  /**
   * One adapter serves the top, center and bottom list items.
   */
  private val nullableListItemModelAdapter: JsonAdapter<ListItemModel?> =
      moshi.adapter(ListItemModel::class.java, emptySet(), "topListItem")

  @Volatile
  private var constructorRef: Constructor<VideoPlayerThumbnailModel>? = null

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("VideoPlayerThumbnailModel").append(')')
  }

  override fun fromJson(reader: JsonReader): VideoPlayerThumbnailModel {
    var id: String? = null
    var url: String? = null
    var image: ImageModel? = null
    var bgColor: ColorDecoder? = null
    var border: BorderDecoder? = null
    var padding: PaddingModel? = null
    var clickAction: ClickActionModel? = null
    var topListItem: ListItemModel? = null
    var centerListItem: ListItemModel? = null
    var bottomListItem: ListItemModel? = null
    // Bits 0 to 9 stand for the ten options in order, and a bit is cleared when its key is read. A
    // bit that is still set means the constructor default is used for that property. Starting at
    // -1 marks every property as missing.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A result of -1 means the name is not in options. Skipping both the name and its value
      // keeps the reader positioned on the next key.
      when (reader.selectName(this.options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          url = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          image = this.nullableImageModelAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          bgColor = this.colorDecoderAdapter.fromJson(reader)
          // An explicit null for a non-null property is rejected with both the Kotlin and JSON
          // names. An absent key is not an error and falls back to the default through the mask.
          if (bgColor == null) {
            throw Util.unexpectedNull("bgColor", "bg_color", reader)
          }
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          border = this.borderDecoderAdapter.fromJson(reader)
          if (border == null) {
            throw Util.unexpectedNull("border", "border", reader)
          }
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          padding = this.paddingModelAdapter.fromJson(reader)
          if (padding == null) {
            throw Util.unexpectedNull("padding", "padding", reader)
          }
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          clickAction = this.clickActionModelAdapter.fromJson(reader)
          if (clickAction == null) {
            throw Util.unexpectedNull("clickAction", "click_action", reader)
          }
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          topListItem = this.nullableListItemModelAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          centerListItem = this.nullableListItemModelAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          bottomListItem = this.nullableListItemModelAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        else -> Unit
      }
    }
    reader.endObject()
    // 0xfffffc00 has exactly the low ten bits cleared, so equality means every key appeared and
    // the non-null ones passed their checks, which is why the casts below cannot fail.
    if (mask0 == 0xfffffc00.toInt()) {
      // Every field was read, so the primary constructor can be used
      return VideoPlayerThumbnailModel(
          id,
          url,
          image,
          bgColor as ColorDecoder,
          border as BorderDecoder,
          padding as PaddingModel,
          clickAction as ClickActionModel,
          topListItem,
          centerListItem,
          bottomListItem
      )
    }
    // The parameter list is the primary constructor's plus an Int mask and a marker, the shape
    // Kotlin uses for constructors with default arguments. Example: if only url and bg_color were
    // present, mask0 is 0xfffffff5, so bits 1 and 3 are clear and the other eight properties take
    // their defaults.
    val localConstructorRef = this.constructorRef
        ?: VideoPlayerThumbnailModel::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, ImageModel::class.java, ColorDecoder::class.java,
            BorderDecoder::class.java, PaddingModel::class.java, ClickActionModel::class.java,
            ListItemModel::class.java, ListItemModel::class.java, ListItemModel::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }
    // The trailing null fills the marker parameter. Locals for absent keys are still null here and
    // are ignored because their mask bits are set.
    return localConstructorRef.newInstance(
        id,
        url,
        image,
        bgColor,
        border,
        padding,
        clickAction,
        topListItem,
        centerListItem,
        bottomListItem,
        mask0,
        null
    )
  }

  /**
   * Throws on a null model instead of writing JSON null; callers that need null output wrap the
   * adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: VideoPlayerThumbnailModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as options, each through the adapter used to read it.
    writer.beginObject()
    writer.name("id")
    this.nullableStringAdapter.toJson(writer, value_.id)
    writer.name("url")
    this.nullableStringAdapter.toJson(writer, value_.url)
    writer.name("image")
    this.nullableImageModelAdapter.toJson(writer, value_.image)
    writer.name("bg_color")
    this.colorDecoderAdapter.toJson(writer, value_.bgColor)
    writer.name("border")
    this.borderDecoderAdapter.toJson(writer, value_.border)
    writer.name("padding")
    this.paddingModelAdapter.toJson(writer, value_.padding)
    writer.name("click_action")
    this.clickActionModelAdapter.toJson(writer, value_.clickAction)
    writer.name("top_list_item")
    this.nullableListItemModelAdapter.toJson(writer, value_.topListItem)
    writer.name("center_list_item")
    this.nullableListItemModelAdapter.toJson(writer, value_.centerListItem)
    writer.name("bottom_list_item")
    this.nullableListItemModelAdapter.toJson(writer, value_.bottomListItem)
    writer.endObject()
  }
}
