/*
 * Reads and writes VideoKycScreenModel.Screen as a JSON object with ten snake_case keys, using one
 * delegate adapter per property type taken from the Moshi instance at construction. fromJson walks
 * the object key by key and records in a bit mask which keys appeared. It then builds the Screen
 * through the normal constructor when all ten were present, or otherwise through a defaults
 * constructor that it looks up by reflection and caches. toJson writes the same ten keys back in a
 * fixed order.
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
import com.renvobex.juleo.models.dataModels.snippets.ListItemModel

import java.lang.reflect.Constructor

public class VideoKycScreenModel_ScreenJsonAdapter(moshi: Moshi) :
    JsonAdapter<VideoKycScreenModel.Screen>() {
  /**
   * The order of these names fixes the index selectName returns in fromJson, from 0 for header to
   * 9 for padding, and each index owns mask bit 1 shl index; reordering them means changing the
   * when branches to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("header", "body", "footer",
      "video_player_thumbnail", "bottom_list_item", "bottom_list_item_2", "status_bar_color",
      "bg_color", "border", "padding")

  private val nullableHeaderModelAdapter: JsonAdapter<HeaderModel?> =
      moshi.adapter(HeaderModel::class.java, emptySet(), "header")

  private val nullableBodyAdapter: JsonAdapter<VideoKycScreenModel.Body?> =
      moshi.adapter(VideoKycScreenModel.Body::class.java, emptySet(), "body")

  private val nullableFooterModelAdapter: JsonAdapter<FooterModel?> =
      moshi.adapter(FooterModel::class.java, emptySet(), "footer")

  private val nullableVideoPlayerThumbnailModelAdapter: JsonAdapter<VideoPlayerThumbnailModel?> =
      moshi.adapter(VideoPlayerThumbnailModel::class.java, emptySet(), "videoPlayerThumbnail")

  /**
   * Both bottom_list_item and bottom_list_item_2 are read and written through this one adapter.
   */
  private val nullableListItemModelAdapter: JsonAdapter<ListItemModel?> =
      moshi.adapter(ListItemModel::class.java, emptySet(), "bottomListItem")

  /**
   * Serves both status_bar_color and bg_color, and fromJson rejects a null result from it.
   */
  private val colorDecoderAdapter: JsonAdapter<ColorDecoder> =
      moshi.adapter(ColorDecoder::class.java, emptySet(), "statusBarColor")

  private val borderDecoderAdapter: JsonAdapter<BorderDecoder> =
      moshi.adapter(BorderDecoder::class.java, emptySet(), "border")

  private val paddingModelAdapter: JsonAdapter<PaddingModel> =
      moshi.adapter(PaddingModel::class.java, emptySet(), "padding")

  /**
   * Holds the defaults constructor once the first fromJson call that lacks a key has looked it up.
   * If two threads race, both find the same constructor and one write overwrites the other.
   */
  @Volatile
  private var constructorRef: Constructor<VideoKycScreenModel.Screen>? = null

  override fun toString(): String = "GeneratedJsonAdapter(VideoKycScreenModel.Screen)"

  override fun fromJson(reader: JsonReader): VideoKycScreenModel.Screen {
    reader.beginObject()
    var header: HeaderModel? = null
    var body: VideoKycScreenModel.Body? = null
    var footer: FooterModel? = null
    var videoPlayerThumbnail: VideoPlayerThumbnailModel? = null
    var bottomListItem: ListItemModel? = null
    var bottomListItem2: ListItemModel? = null
    var statusBarColor: ColorDecoder? = null
    var bgColor: ColorDecoder? = null
    var border: BorderDecoder? = null
    var padding: PaddingModel? = null
    // All 32 bits start set, and reading a key clears bit 1 shl index, so a set bit in the low ten
    // marks a parameter left to its default. For example, reading only header and status_bar_color
    // gives -1 and ~0x1 and ~0x40 = 0xFFFFFFBE.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are dropped along with their values, so extra fields do not fail parsing.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null is stored and still clears the bit, so the Screen gets an explicit null
          // rather than its default; a repeated key overwrites the earlier value.
          header = nullableHeaderModelAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()

        }
        1 -> {
          body = nullableBodyAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()

        }
        2 -> {
          footer = nullableFooterModelAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()

        }
        3 -> {
          videoPlayerThumbnail = nullableVideoPlayerThumbnailModelAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()

        }
        4 -> {
          bottomListItem = nullableListItemModelAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000010.inv()

        }
        5 -> {
          bottomListItem2 = nullableListItemModelAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000020.inv()

        }
        6 -> {
          // The four non-nullable properties turn a JSON null into an exception that names both
          // the Kotlin property and the JSON key.
          statusBarColor = colorDecoderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("statusBarColor", "status_bar_color", reader)

          mask0 = mask0 and 0x00000040.inv()

        }
        7 -> {
          bgColor = colorDecoderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bgColor",
              "bg_color", reader)

          mask0 = mask0 and 0x00000080.inv()

        }
        8 -> {
          border = borderDecoderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("border",
              "border", reader)

          mask0 = mask0 and 0x00000100.inv()

        }
        9 -> {
          padding = paddingModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("padding",
              "padding", reader)

          mask0 = mask0 and 0x00000200.inv()

        }
        else -> { }
      }
    }
    reader.endObject()
    // 0xFFFFFC00 has exactly the low ten bits clear, meaning every key appeared. The casts below
    // hold because branches 6 to 9 clear their bit only after a non-null read.
    if (mask0 == 0xFFFFFC00.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return VideoKycScreenModel.Screen(
          header = header,
          body = body,
          footer = footer,
          videoPlayerThumbnail = videoPlayerThumbnail,
          bottomListItem = bottomListItem,
          bottomListItem2 = bottomListItem2,
          statusBarColor = statusBarColor as ColorDecoder,
          bgColor = bgColor as ColorDecoder,
          border = border as BorderDecoder,
          padding = padding as PaddingModel
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<VideoKycScreenModel.Screen> =
          this.constructorRef ?:
          VideoKycScreenModel.Screen::class.java.getDeclaredConstructor(
          HeaderModel::class.java, VideoKycScreenModel.Body::class.java,
          FooterModel::class.java, VideoPlayerThumbnailModel::class.java,
          ListItemModel::class.java, ListItemModel::class.java, ColorDecoder::class.java,
          ColorDecoder::class.java, BorderDecoder::class.java, PaddingModel::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // The arguments follow the synthetic signature: the ten values, then mask0 telling Kotlin
      // which to replace with defaults, then null for the marker; unread values are null but
      // ignored.
      return localConstructor.newInstance(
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
          mask0,
          null
      )
    }
  }

  /**
   * Writes all ten keys in options order, whichever were present on read, and hands null
   * properties to the nullable adapters as null.
   */
  override fun toJson(writer: JsonWriter, screen: VideoKycScreenModel.Screen?) {
    if (screen == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("header")
    nullableHeaderModelAdapter.toJson(writer, screen.header)
    writer.name("body")
    nullableBodyAdapter.toJson(writer, screen.body)
    writer.name("footer")
    nullableFooterModelAdapter.toJson(writer, screen.footer)
    writer.name("video_player_thumbnail")
    nullableVideoPlayerThumbnailModelAdapter.toJson(writer, screen.videoPlayerThumbnail)
    writer.name("bottom_list_item")
    nullableListItemModelAdapter.toJson(writer, screen.bottomListItem)
    writer.name("bottom_list_item_2")
    nullableListItemModelAdapter.toJson(writer, screen.bottomListItem2)
    writer.name("status_bar_color")
    colorDecoderAdapter.toJson(writer, screen.statusBarColor)
    writer.name("bg_color")
    colorDecoderAdapter.toJson(writer, screen.bgColor)
    writer.name("border")
    borderDecoderAdapter.toJson(writer, screen.border)
    writer.name("padding")
    paddingModelAdapter.toJson(writer, screen.padding)
    writer.endObject()
  }
}
