/*
 * Converts VideoCallScreenModel.Body.VideoCallCardModel to and from JSON with Moshi across six
 * keys, which are served by five sub-adapters because name and initials share one TextModel
 * adapter. fromJson follows a presence-mask scheme: each recognized key stores its value and
 * clears one bit. A complete object goes straight to the primary constructor, while a partial one
 * goes through the cached defaults constructor. border is the only field whose explicit null is
 * rejected.
 */
package com.renvobex.juleo.models.dataModels.screens

import com.renvobex.juleo.models.dataModels.components.TextModel
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.IconModel
import com.renvobex.juleo.models.dataModels.screens.VideoCallScreenModel.Body.VideoCallCardModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class VideoCallScreenModel_Body_VideoCallCardModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<VideoCallScreenModel.Body.VideoCallCardModel>() {
  /**
   * Indices 0 to 5 select the when branches and the mask bits, with border at bit 0 through
   * mute_icon at bit 5.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "border",
      "name",
      "bg_color",
      "initials",
      "initials_bg_colors",
      "mute_icon",
      )

  /**
   * Non-null adapter, so border can be absent but never explicitly null.
   */
  private val borderDecoderAdapter: JsonAdapter<BorderDecoder> =
      moshi.adapter<BorderDecoder>(BorderDecoder::class.java, emptySet(), "border")

  /**
   * This single adapter serves both name and initials, since both are TextModel.
   */
  private val nullableTextModelAdapter: JsonAdapter<TextModel?> =
      moshi.adapter<TextModel?>(TextModel::class.java, emptySet(), "name")

  private val nullableColorDecoderAdapter: JsonAdapter<ColorDecoder?> =
      moshi.adapter<ColorDecoder?>(ColorDecoder::class.java, emptySet(), "bgColor")

  /**
   * Built from the parameterized List<ColorDecoder> type, so each list element is decoded with the
   * ColorDecoder adapter.
   */
  private val nullableListOfColorDecoderAdapter: JsonAdapter<List<ColorDecoder>?> =
      moshi.adapter<List<ColorDecoder>?>(Types.newParameterizedType(List::class.java,
      ColorDecoder::class.java), emptySet(), "initialsBgColors")

  private val nullableIconModelAdapter: JsonAdapter<IconModel?> =
      moshi.adapter<IconModel?>(IconModel::class.java, emptySet(), "muteIcon")

  @Volatile
  private var constructorRef: Constructor<VideoCallCardModel>? = null

  override fun fromJson(reader: JsonReader): VideoCallCardModel {
    var border: BorderDecoder? = null
    var name: TextModel? = null
    var bgColor: ColorDecoder? = null
    var initials: TextModel? = null
    var initialsBgColors: List<ColorDecoder>? = null
    var muteIcon: IconModel? = null
    // All bits start set, and each key read clears its own bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit null border throws here, while an absent border leaves bit 0 set for the
          // defaults path.
          border = borderDecoderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("border",
              "border", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          name = nullableTextModelAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          bgColor = nullableColorDecoderAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // Reuses the name adapter, because both fields share the TextModel type.
          initials = nullableTextModelAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          // For example, this clears bit 4, turning -1 into 0xffffffef when it is the only key
          // read.
          initialsBgColors = nullableListOfColorDecoderAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          muteIcon = nullableIconModelAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // 0xffffffc0 has only the low six bits clear, meaning all six keys appeared. A card missing
    // only mute_icon keeps bit 5 set, giving 0xffffffe0, and takes the else branch.
    if (mask0 == 0xffffffc0.toInt()) {
      // All parameters with default values are present
      return VideoCallCardModel(
        border = border as BorderDecoder,
        name = name,
        bgColor = bgColor,
        initials = initials,
        initialsBgColors = initialsBgColors,
        muteIcon = muteIcon
      )
    } else {
      // Some fields are missing; use the synthetic defaults constructor with the presence mask
      @Suppress("UNCHECKED_CAST")
      val localConstructorRef = this.constructorRef ?: VideoCallCardModel::class.java.getDeclaredConstructor(BorderDecoder::class.java,
              TextModel::class.java, ColorDecoder::class.java, TextModel::class.java, List::class.java,
              IconModel::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      // Argument order must match the getDeclaredConstructor parameter list: the six fields, then
      // the mask, then null for the marker; a field whose bit is set gets its default.
      return localConstructorRef.newInstance(
        border,
        name,
        bgColor,
        initials,
        initialsBgColors,
        muteIcon,
        mask0,
        null
      )
    }
  }

  /**
   * A null card is refused; wrap the adapter with nullSafe to write null.
   */
  override fun toJson(writer: JsonWriter, value_: VideoCallCardModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("border")
    borderDecoderAdapter.toJson(writer, value_.border)

    writer.name("name")
    nullableTextModelAdapter.toJson(writer, value_.name)

    writer.name("bg_color")
    nullableColorDecoderAdapter.toJson(writer, value_.bgColor)

    writer.name("initials")
    nullableTextModelAdapter.toJson(writer, value_.initials)

    writer.name("initials_bg_colors")
    nullableListOfColorDecoderAdapter.toJson(writer, value_.initialsBgColors)

    writer.name("mute_icon")
    nullableIconModelAdapter.toJson(writer, value_.muteIcon)

    writer.endObject()
  }

  /**
   * 66 equals the length of the finished label, 21 for the prefix, 44 for the type name and 1 for
   * the closing parenthesis.
   */
  public override fun toString(): String = buildString(66) {
      append("GeneratedJsonAdapter(").append("VideoCallScreenModel.Body.VideoCallCardModel")
      .append(')') }
}
