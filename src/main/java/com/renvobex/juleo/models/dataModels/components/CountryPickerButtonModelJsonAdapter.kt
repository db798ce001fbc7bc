/*
 * Converts CountryPickerButtonModel to and from a JSON object with Moshi, handing each of the six
 * keys to a nested adapter that is fetched once in the constructor. fromJson collects values in
 * locals and keeps a bitmask of which defaulted parameters were seen. It then calls either the
 * primary constructor or a reflective constructor that can apply defaults, cached in
 * constructorRef.
 */
package com.renvobex.juleo.models.dataModels.components

import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.IconModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CountryPickerButtonModelJsonAdapter(moshi: Moshi) : JsonAdapter<CountryPickerButtonModel>() {

  /**
   * selectName returns positions in this list, so its order must match the when branches in
   * fromJson; unknown keys give -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "country_icon",
      "title",
      "right_icon",
      "border",
      "bg_color",
      "click_action"
  )

  private val nullableTextModelAdapter: JsonAdapter<TextModel?> = moshi.adapter(TextModel::class.java, emptySet(),
      "countryIcon")

  private val nullableIconModelAdapter: JsonAdapter<IconModel?> = moshi.adapter(IconModel::class.java,
      emptySet(), "rightIcon")

  private val borderDecoderAdapter: JsonAdapter<BorderDecoder>  =
      moshi.adapter(BorderDecoder::class.java, emptySet(), "border")

  private val colorDecoderAdapter: JsonAdapter<ColorDecoder>  =
      moshi.adapter(ColorDecoder::class.java, emptySet(), "bgColor")

  private val nullableClickActionModelAdapter: JsonAdapter<ClickActionModel?> =
      moshi.adapter(ClickActionModel::class.java, emptySet(), "clickAction")

  override fun toString(): String = "GeneratedJsonAdapter(" + "CountryPickerButtonModel" + ")"

  /**
   * Writes all six keys every time, null values included, in the same order as options; a null
   * model is rejected instead of being written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: CountryPickerButtonModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("country_icon")
    nullableTextModelAdapter.toJson(writer, value_.countryIcon)
    writer.name("title")
    nullableTextModelAdapter.toJson(writer, value_.title)
    writer.name("right_icon")
    nullableIconModelAdapter.toJson(writer, value_.rightIcon)
    writer.name("border")
    borderDecoderAdapter.toJson(writer, value_.border)
    writer.name("bg_color")
    colorDecoderAdapter.toJson(writer, value_.bgColor)
    writer.name("click_action")
    nullableClickActionModelAdapter.toJson(writer, value_.clickAction)
    writer.endObject()
  }

  @Volatile
  private var constructorRef: Constructor<CountryPickerButtonModel>? = null

  override fun fromJson(reader: JsonReader): CountryPickerButtonModel {
    var countryIcon: TextModel? = null
    var title: TextModel? = null
    var rightIcon: IconModel? = null
    var border: BorderDecoder? = null
    var bgColor: ColorDecoder? = null
    var clickAction: ClickActionModel? = null

    // Every bit starts set, meaning "use the default". Only bits 3, 4 and 5 are ever cleared, when
    // their key is read; these are the parameter positions of border, bgColor and clickAction.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          countryIcon = this.nullableTextModelAdapter.fromJson(reader)
        }
        1 -> {
          title = this.nullableTextModelAdapter.fromJson(reader)
        }
        2 -> {
          rightIcon = this.nullableIconModelAdapter.fromJson(reader)
        }
        3 -> {
          border = this.borderDecoderAdapter.fromJson(reader)
          // An explicit JSON null is an error because border is non-null, whereas a missing key
          // falls back to BorderDecoder().
          if (border == null) {
            throw Util.unexpectedNull("border", "border", reader)
          }
          // -9 is the bitwise complement of 8, so this clears bit 3 for border.
          mask0 = mask0 and -9
        }
        4 -> {
          bgColor = this.colorDecoderAdapter.fromJson(reader)
          if (bgColor == null) {
            throw Util.unexpectedNull("bgColor", "bg_color", reader)
          }
          mask0 = mask0 and -17
        }
        5 -> {
          clickAction = this.nullableClickActionModelAdapter.fromJson(reader)
          // clickAction is nullable, so an explicit null is accepted and still clears bit 5 (-33
          // is the complement of 32).
          mask0 = mask0 and -33
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -57 is -1 with the bits 8, 16 and 32 cleared, so this branch runs only when all three
    // defaulted keys were present.
    if (mask0 == -57) {
      @Suppress("UNCHECKED_CAST")
      return CountryPickerButtonModel(
          countryIcon,
          title,
          rightIcon,
          border!!,
          bgColor!!,
          clickAction
      )
    } else {
      // Uses the Kotlin-generated constructor that takes the mask and a marker; each set bit
      // selects that parameter's default. For example, without "border" the mask is -49 and
      // BorderDecoder() is used.
      @Suppress("DEPRECATION")
      val localConstructor = this.constructorRef ?: CountryPickerButtonModel::class.java.getDeclaredConstructor(
          TextModel::class.java,
          TextModel::class.java,
          IconModel::class.java,
          BorderDecoder::class.java,
          ColorDecoder::class.java,
          ClickActionModel::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      return localConstructor.newInstance(
          countryIcon,
          title,
          rightIcon,
          border,
          bgColor,
          clickAction,
          mask0,
          null
      )
    }
  }
}
