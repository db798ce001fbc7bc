/*
 * Converts VideoCallScreenModel.Body to and from JSON with Moshi, handing each of the seven fields
 * to an adapter taken from the Moshi instance at construction. fromJson reads the object keys once
 * and matches each against the options table by index. It stores each value and clears that
 * field's bit in a presence mask. When every key was seen it calls the primary constructor
 * directly; otherwise it passes the mask to the defaults-aware constructor, found by reflection
 * once and cached in constructorRef. toJson writes all seven keys in a fixed order, whatever their
 * values.
 */
package com.renvobex.juleo.models.dataModels.screens

import com.renvobex.juleo.models.dataModels.components.BottomSheetModel
import com.renvobex.juleo.models.dataModels.components.VideoCallModel
import com.renvobex.juleo.models.dataModels.layouts.LayoutModel
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.PaddingModel
import com.renvobex.juleo.models.dataModels.screens.VideoCallScreenModel.Body
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class VideoCallScreenModel_BodyJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<VideoCallScreenModel.Body>() {
  /**
   * Key order here fixes the indices selectName returns, and the when branches and mask bits in
   * fromJson depend on those indices, so reordering keys means updating both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "layout",
      "video_call",
      "border",
      "padding",
      "bg_color",
      "card_item",
      "bottom_sheet",
      )

  private val nullableLayoutModelAdapter: JsonAdapter<LayoutModel?> =
      moshi.adapter<LayoutModel?>(LayoutModel::class.java, emptySet(), "layout")

  private val nullableVideoCallModelAdapter: JsonAdapter<VideoCallModel?> =
      moshi.adapter<VideoCallModel?>(VideoCallModel::class.java, emptySet(), "videoCallModel")

  private val nullableBorderDecoderAdapter: JsonAdapter<BorderDecoder?> =
      moshi.adapter<BorderDecoder?>(BorderDecoder::class.java, emptySet(), "border")

  private val nullablePaddingModelAdapter: JsonAdapter<PaddingModel?> =
      moshi.adapter<PaddingModel?>(PaddingModel::class.java, emptySet(), "padding")

  /**
   * Unlike the other six, this adapter is non-null, so fromJson rejects an explicit JSON null for
   * bg_color instead of storing it.
   */
  private val colorDecoderAdapter: JsonAdapter<ColorDecoder> =
      moshi.adapter<ColorDecoder>(ColorDecoder::class.java, emptySet(), "bgColor")

  private val nullableVideoCallCardModelAdapter:
      JsonAdapter<VideoCallScreenModel.Body.VideoCallCardModel?> =
      moshi.adapter<VideoCallScreenModel.Body.VideoCallCardModel?>(VideoCallScreenModel.Body.VideoCallCardModel::class.java,
      emptySet(), "cardItem")

  private val nullableBottomSheetModelAdapter: JsonAdapter<BottomSheetModel?> =
      moshi.adapter<BottomSheetModel?>(BottomSheetModel::class.java, emptySet(), "bottomSheet")

  /**
   * Cached reflective constructor; Volatile makes one thread's lookup visible to others, and
   * concurrent first calls at worst each perform the same lookup and store an equivalent result.
   */
  @Volatile
  private var constructorRef: Constructor<Body>? = null

  override fun fromJson(reader: JsonReader): Body {
    var layout: LayoutModel? = null
    var videoCallModel: VideoCallModel? = null
    var border: BorderDecoder? = null
    var padding: PaddingModel? = null
    var bgColor: ColorDecoder? = null
    var cardItem: VideoCallScreenModel.Body.VideoCallCardModel? = null
    var bottomSheet: BottomSheetModel? = null
    // All bits start set and each recognized key clears its own bit (layout is bit 0 through
    // bottom_sheet at bit 6), so a bit still set marks a parameter that should take its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and the value of an unrecognized entry are discarded, so the loop stays
          // aligned on the next key.
          reader.skipValue()
        }
        0 -> {
          layout = nullableLayoutModelAdapter.fromJson(reader)
          // For example, -1 and 0xfffffffe leaves every bit set except bit 0.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          videoCallModel = nullableVideoCallModelAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          border = nullableBorderDecoderAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          padding = nullablePaddingModelAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          // A present but null bg_color throws, and the message names both the property and the
          // JSON key; an absent key instead leaves bgColor null with bit 4 set, which routes to
          // the defaults path.
          bgColor = colorDecoderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bgColor",
              "bg_color", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          cardItem = nullableVideoCallCardModelAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          bottomSheet = nullableBottomSheetModelAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // 0xffffff80 has only the low seven bits clear, meaning all seven keys appeared; a repeated
    // key overwrites the value and clears the same bit again. If only layout and bg_color
    // appeared, the mask is 0xffffffee and the else branch runs.
    if (mask0 == 0xffffff80.toInt()) {
      // All parameters with default values are present
      return Body(
        layout = layout,
        videoCallModel = videoCallModel,
        border = border,
        padding = padding,
        bgColor = bgColor as ColorDecoder,
        cardItem = cardItem,
        bottomSheet = bottomSheet
      )
    } else {
      // Some fields are missing; use the synthetic defaults constructor with the presence mask
      @Suppress("UNCHECKED_CAST")
      val localConstructorRef = this.constructorRef ?:
          VideoCallScreenModel.Body::class.java.getDeclaredConstructor(LayoutModel::class.java,
              VideoCallModel::class.java, BorderDecoder::class.java, PaddingModel::class.java,
              ColorDecoder::class.java, VideoCallScreenModel.Body.VideoCallCardModel::class.java,
              BottomSheetModel::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      // Arguments follow the looked-up parameter order: the seven values, then the mask, then null
      // for the marker parameter; each parameter whose bit is still set takes its Kotlin default
      // instead of the passed null.
      return localConstructorRef.newInstance(
        layout,
        videoCallModel,
        border,
        padding,
        bgColor,
        cardItem,
        bottomSheet,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: Body?) {
    // A null Body is refused here; callers that must write null wrap this adapter with nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("layout")
    nullableLayoutModelAdapter.toJson(writer, value_.layout)

    writer.name("video_call")
    nullableVideoCallModelAdapter.toJson(writer, value_.videoCallModel)

    writer.name("border")
    nullableBorderDecoderAdapter.toJson(writer, value_.border)

    writer.name("padding")
    nullablePaddingModelAdapter.toJson(writer, value_.padding)

    writer.name("bg_color")
    colorDecoderAdapter.toJson(writer, value_.bgColor)

    writer.name("card_item")
    nullableVideoCallCardModelAdapter.toJson(writer, value_.cardItem)

    writer.name("bottom_sheet")
    nullableBottomSheetModelAdapter.toJson(writer, value_.bottomSheet)

    writer.endObject()
  }

  /**
   * 47 is the exact length of the assembled label, so the builder never has to grow.
   */
  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("VideoCallScreenModel.Body").append(')') }
}
