/*
 * Converts MediaPickerScreenModel to and from a JSON object with ten snake_case keys. Each value
 * is handed to a child adapter obtained once from the Moshi instance at construction. fromJson
 * accepts keys in any order, matches them by index against options, and records each key it saw by
 * clearing one bit of mask0. After the object closes, it calls the full constructor if every key
 * was present; otherwise it calls a reflectively found constructor that fills the missing
 * parameters with the model's defaults. toJson writes all ten keys in a fixed order, whichever
 * keys were present when the object was read.
 */
package com.renvobex.juleo.models.dataModels.screens

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.internal.Util
import com.renvobex.juleo.models.dataModels.components.FooterModel
import com.renvobex.juleo.models.dataModels.components.HeaderModel
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.PaddingModel
import java.lang.reflect.Constructor

class MediaPickerScreenModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MediaPickerScreenModel>() {
  /**
   * Each name's position here is the index selectName returns, so it must stay aligned with the
   * branch numbers in fromJson and with the bit each branch clears.
   */
  private val options: Options = Options.of("id",
      "header", "body", "image_cropping_screen", "footer", "bg_color",
      "minimum_number_of_photos", "status_bar_color", "border", "padding")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "id")

  private val nullableHeaderModelAdapter: JsonAdapter<HeaderModel?> =
      moshi.adapter<HeaderModel?>(HeaderModel::class.java, emptySet(), "header")

  private val nullableBodyAdapter: JsonAdapter<MediaPickerScreenModel.Body?> =
      moshi.adapter<MediaPickerScreenModel.Body?>(MediaPickerScreenModel.Body::class.java,
      emptySet(), "body")

  private val nullableCroppingScreenModelAdapter: JsonAdapter<MediaPickerScreenModel.CroppingScreenModel?>
      = moshi.adapter<MediaPickerScreenModel.CroppingScreenModel?>(
      MediaPickerScreenModel.CroppingScreenModel::class.java, emptySet(), "croppingScreenModel")

  private val nullableFooterModelAdapter: JsonAdapter<FooterModel?> =
      moshi.adapter<FooterModel?>(FooterModel::class.java, emptySet(), "footer")

  /**
   * Shared by bg_color and status_bar_color, which are both non-null ColorDecoder values.
   */
  private val colorDecoderAdapter: JsonAdapter<ColorDecoder> =
      moshi.adapter<ColorDecoder>(ColorDecoder::class.java, emptySet(), "bgColor")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
      "minNumOfPhotos")

  private val borderDecoderAdapter: JsonAdapter<BorderDecoder> =
      moshi.adapter<BorderDecoder>(BorderDecoder::class.java, emptySet(), "border")

  private val paddingModelAdapter: JsonAdapter<PaddingModel> =
      moshi.adapter<PaddingModel>(PaddingModel::class.java, emptySet(), "padding")

  /**
   * The capacity 44 is exactly the length of the resulting string: 21 + 22 + 1 characters.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("MediaPickerScreenModel").append(')')
  }

  /**
   * Holds the reflective lookup once a fromJson call has needed defaults, so the lookup is not
   * repeated; volatile so other threads see the stored reference.
   */
  @Volatile
  private var constructorRef: Constructor<MediaPickerScreenModel>? = null

  override fun fromJson(reader: JsonReader): MediaPickerScreenModel {
    var id: String? = null
    var header: HeaderModel? = null
    var body: MediaPickerScreenModel.Body? = null
    var croppingScreenModel: MediaPickerScreenModel.CroppingScreenModel? = null
    var footer: FooterModel? = null
    var bgColor: ColorDecoder? = null
    // Starts at 0 rather than null; when the key is absent, this 0 is passed to the defaults
    // constructor but its bit stays set, so the model's own default is used instead.
    var minNumOfPhotos: Int? = 0
    var statusBarColor: ColorDecoder? = null
    var border: BorderDecoder? = null
    var padding: PaddingModel? = null
    // All bits start set, and bit n is cleared once the key at options index n is read, so any bit
    // still set marks a parameter left to the constructor's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key is read again, and its later value replaces the earlier one.
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
            // Nullable fields accept an explicit JSON null, which still clears the bit, so null is
            // passed rather than the default.
            id = this.nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and (1.inv())
        }
        1 -> {
            header = this.nullableHeaderModelAdapter.fromJson(reader)
            mask0 = mask0 and (2.inv())
        }
        2 -> {
            body = this.nullableBodyAdapter.fromJson(reader)
            mask0 = mask0 and (4.inv())
        }
        3 -> {
            croppingScreenModel = this.nullableCroppingScreenModelAdapter.fromJson(reader)
            mask0 = mask0 and (8.inv())
        }
        4 -> {
            footer = this.nullableFooterModelAdapter.fromJson(reader)
            mask0 = mask0 and (16.inv())
        }
        5 -> {
            // Non-null fields reject a JSON null by throwing from Util.unexpectedNull, which names
            // both the property and the JSON key.
            bgColor = this.colorDecoderAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("bgColor",
                "bg_color", reader)

            mask0 = mask0 and (32.inv())
        }
        6 -> {
            minNumOfPhotos = this.intAdapter.fromJson(reader)
            if (minNumOfPhotos == null) {
                throw Util.unexpectedNull("minNumOfPhotos", "minimum_number_of_photos", reader)
            }
            mask0 = mask0 and (64.inv())
        }
        7 -> {
            statusBarColor = this.colorDecoderAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("statusBarColor", "status_bar_color", reader)
            mask0 = mask0 and (128.inv())
        }
        8 -> {
            border = this.borderDecoderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("border", "border",
                reader)
            mask0 = mask0 and (256.inv())
        }
        9 -> {
            padding = this.paddingModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("padding",
                "padding", reader)
            mask0 = mask0 and (512.inv())
        }
        else -> {}
      }
    }
    reader.endObject()
    // This holds only when the low ten bits are all zero, meaning every key was present. Example:
    // if only id and bg_color appear, bits 1 and 32 are cleared from -1, giving 0xFFFFFFDE, so the
    // defaults path is taken.
    if (mask0 == 0xfffffc00.toInt()) {
      // Not null here, because it starts at 0 and branch 6 either assigns a non-null value or
      // throws.
      val minNumOfPhotosTemp = minNumOfPhotos!!
      return MediaPickerScreenModel(id, header, body, croppingScreenModel, footer,
          bgColor as ColorDecoder, minNumOfPhotosTemp, statusBarColor as ColorDecoder,
          border as BorderDecoder, padding as PaddingModel)
    } else {
      // Looks up the Kotlin default-arguments constructor, which takes the ten parameters, then an
      // Int whose set bits choose the parameters that take defaults, then the marker, for which
      // null is passed.
      val localConstructor: Constructor<MediaPickerScreenModel>? =
          this.constructorRef ?: MediaPickerScreenModel::class.java.getDeclaredConstructor(
          String::class.java, HeaderModel::class.java, MediaPickerScreenModel.Body::class.java,
          MediaPickerScreenModel.CroppingScreenModel::class.java, FooterModel::class.java,
          ColorDecoder::class.java, Int::class.javaPrimitiveType, ColorDecoder::class.java,
          BorderDecoder::class.java, PaddingModel::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
      }
      // Absent non-null fields are passed as null or 0 here, and their set bits in mask0 make the
      // constructor ignore those arguments.
      return localConstructor!!.newInstance(id, header, body, croppingScreenModel, footer,
          bgColor, minNumOfPhotos, statusBarColor, border, padding, mask0, null)
    }
  }

  /**
   * Writes every key in the same order as options; whether null values of nullable fields appear
   * as null or are dropped depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: MediaPickerScreenModel?) {
    // A null model is rejected, so callers that need null output must wrap this adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    this.nullableStringAdapter.toJson(writer, value_.id)
    writer.name("header")
    this.nullableHeaderModelAdapter.toJson(writer, value_.header)
    writer.name("body")
    this.nullableBodyAdapter.toJson(writer, value_.body)
    writer.name("image_cropping_screen")
    this.nullableCroppingScreenModelAdapter.toJson(writer, value_.croppingScreenModel)
    writer.name("footer")
    this.nullableFooterModelAdapter.toJson(writer, value_.footer)
    writer.name("bg_color")
    this.colorDecoderAdapter.toJson(writer, value_.bgColor)
    writer.name("minimum_number_of_photos")
    this.intAdapter.toJson(writer, value_.minNumOfPhotos)
    writer.name("status_bar_color")
    this.colorDecoderAdapter.toJson(writer, value_.statusBarColor)
    writer.name("border")
    this.borderDecoderAdapter.toJson(writer, value_.border)
    writer.name("padding")
    this.paddingModelAdapter.toJson(writer, value_.padding)
    writer.endObject()
  }
}
