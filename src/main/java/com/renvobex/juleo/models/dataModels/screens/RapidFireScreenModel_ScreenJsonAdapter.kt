/*
 * Reads and writes RapidFireScreenModel.Screen as a JSON object with ten snake_case keys, handing
 * each value to a child adapter taken from the Moshi instance at construction. fromJson walks the
 * object once, matches names against a fixed option list, skips unknown keys and clears one bit of
 * an int mask for each key it consumes. If all ten keys were present it calls the primary
 * constructor directly. Otherwise it calls the defaults constructor through reflection, passing
 * the mask so that absent properties take their declared defaults, and caches that constructor.
 * toJson writes every property in the same key order.
 */
package com.renvobex.juleo.models.dataModels.screens

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import com.renvobex.juleo.models.dataModels.components.FooterModel
import com.renvobex.juleo.models.dataModels.components.HeaderModel
import com.renvobex.juleo.models.dataModels.components.VideoPlayerThumbnailModel
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.PaddingModel
import com.renvobex.juleo.models.dataModels.screens.RapidFireScreenModel.Body
import com.renvobex.juleo.models.dataModels.screens.RapidFireScreenModel.Screen
import com.renvobex.juleo.models.dataModels.snippets.ListItemModel

import java.lang.reflect.Constructor

public class RapidFireScreenModel_ScreenJsonAdapter(moshi: Moshi) : JsonAdapter<Screen>() {
  /**
   * Positions 0 to 9 are the indices selectName returns in fromJson, so reordering these names
   * means renumbering the when branches and their mask bits.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("header", "body", "footer",
      "video_player_thumbnail", "bottom_list_item", "bottom_list_item_2", "status_bar_color",
      "bg_color", "border", "padding")

  private val nullableHeaderModelAdapter: JsonAdapter<HeaderModel?> =
      moshi.adapter(HeaderModel::class.java, emptySet(), "header")

  private val nullableBodyAdapter: JsonAdapter<Body?> =
      moshi.adapter(Body::class.java, emptySet(), "body")

  private val nullableFooterModelAdapter: JsonAdapter<FooterModel?> =
      moshi.adapter(FooterModel::class.java, emptySet(), "footer")

  private val nullableVideoPlayerThumbnailModelAdapter:
      JsonAdapter<VideoPlayerThumbnailModel?> = moshi.adapter(VideoPlayerThumbnailModel::class.java,
      emptySet(), "videoPlayerThumbnail")

  /**
   * Shared by bottom_list_item and bottom_list_item_2, since both hold a ListItemModel.
   */
  private val nullableListItemModelAdapter: JsonAdapter<ListItemModel?> =
      moshi.adapter(ListItemModel::class.java, emptySet(), "bottomListItem")

  /**
   * Non-null type: a JSON null for either color is rejected in fromJson rather than stored; used
   * for both status_bar_color and bg_color.
   */
  private val colorDecoderAdapter: JsonAdapter<ColorDecoder> =
      moshi.adapter(ColorDecoder::class.java, emptySet(), "statusBarColor")

  private val borderDecoderAdapter: JsonAdapter<BorderDecoder> =
      moshi.adapter(BorderDecoder::class.java, emptySet(), "border")

  private val paddingModelAdapter: JsonAdapter<PaddingModel> =
      moshi.adapter(PaddingModel::class.java, emptySet(), "padding")

  @Volatile
  private var constructorRef: Constructor<Screen>? = null

  public override fun toString(): String = "GeneratedJsonAdapter(${"RapidFireScreenModel.Screen"})"

  public override fun fromJson(reader: JsonReader): Screen {
    var header: HeaderModel? = null
    var body: Body? = null
    var footer: FooterModel? = null
    var videoPlayerThumbnail: VideoPlayerThumbnailModel? = null
    var bottomListItem: ListItemModel? = null
    var bottomListItem2: ListItemModel? = null
    var statusBarColor: ColorDecoder? = null
    var bgColor: ColorDecoder? = null
    var border: BorderDecoder? = null
    var padding: PaddingModel? = null
    // All bits start set; bit i is cleared when option i is read, so a bit still set marks a
    // property absent from the JSON.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null is stored and still clears the bit, so it overrides any default
          // for header; only an absent key keeps the default.
          header = nullableHeaderModelAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          body = nullableBodyAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          footer = nullableFooterModelAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          videoPlayerThumbnail = nullableVideoPlayerThumbnailModelAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          bottomListItem = nullableListItemModelAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          bottomListItem2 = nullableListItemModelAdapter.fromJson(reader)
          mask = mask and 0xffffffdf.toInt()
        }
        // A null status_bar_color throws, naming both the property and the JSON key, instead of
        // falling back to the default.
        6 -> {
          statusBarColor = colorDecoderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("statusBarColor",
              "status_bar_color", reader)
          mask = mask and 0xffffffbf.toInt()
        }
        7 -> {
          bgColor = colorDecoderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bgColor", "bg_color",
              reader)
          mask = mask and 0xffffff7f.toInt()
        }
        8 -> {
          border = borderDecoderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("border", "border", reader)
          mask = mask and 0xfffffeff.toInt()
        }
        9 -> {
          padding = paddingModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("padding", "padding",
              reader)
          mask = mask and 0xfffffdff.toInt()
        }
        else -> Unit
      }
    }
    reader.endObject()
    // 0xfffffc00 is -1 with its low ten bits cleared, meaning every key was seen. Example: JSON
    // with only header and bg_color leaves mask 0xffffff7e, so the reflective branch runs.
    return if (mask == 0xfffffc00.toInt()) {
      // All parameters with defaults are non-null, call the primary constructor
      Screen(header, body, footer, videoPlayerThumbnail, bottomListItem, bottomListItem2,
          statusBarColor as ColorDecoder, bgColor as ColorDecoder, border as BorderDecoder,
          padding as PaddingModel)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Screen> = this.constructorRef ?:
          Screen::class.java.getDeclaredConstructor(HeaderModel::class.java, Body::class.java,
          FooterModel::class.java, VideoPlayerThumbnailModel::class.java, ListItemModel::class.java,
          ListItemModel::class.java, ColorDecoder::class.java, ColorDecoder::class.java,
          BorderDecoder::class.java, PaddingModel::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Parameters whose mask bits are still set receive their declared defaults, and the trailing
      // null fills the marker parameter that sets this constructor's signature apart.
      localConstructor.newInstance(
          header, 
          body, 
          footer, 
          videoPlayerThumbnail, 
          bottomListItem, 
          bottomListItem2, 
          statusBarColor, 
          bgColor, 
          border, 
          padding, 
          mask,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: Screen?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All ten keys are written in option order, including null values of the nullable fields;
    // whether those nulls reach the output depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("header")
    nullableHeaderModelAdapter.toJson(writer, value_.header)
    writer.name("body")
    nullableBodyAdapter.toJson(writer, value_.body)
    writer.name("footer")
    nullableFooterModelAdapter.toJson(writer, value_.footer)
    writer.name("video_player_thumbnail")
    nullableVideoPlayerThumbnailModelAdapter.toJson(writer, value_.videoPlayerThumbnail)
    writer.name("bottom_list_item")
    nullableListItemModelAdapter.toJson(writer, value_.bottomListItem)
    writer.name("bottom_list_item_2")
    nullableListItemModelAdapter.toJson(writer, value_.bottomListItem2)
    writer.name("status_bar_color")
    colorDecoderAdapter.toJson(writer, value_.statusBarColor)
    writer.name("bg_color")
    colorDecoderAdapter.toJson(writer, value_.bgColor)
    writer.name("border")
    borderDecoderAdapter.toJson(writer, value_.border)
    writer.name("padding")
    paddingModelAdapter.toJson(writer, value_.padding)
    writer.endObject()
  }
}
