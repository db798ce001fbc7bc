/*
 * Reads and writes HListModel as a JSON object with snake_case keys such as bg_color, and hands
 * each field to an adapter taken from the Moshi instance when the adapter is built. fromJson
 * gathers values into locals and clears one bit of a mask for each key it sees. If all eight keys
 * arrived, it calls the constructor directly. Otherwise it calls Kotlin's default-argument
 * constructor by reflection, so the missing keys take the class defaults. toJson writes all eight
 * keys in declaration order.
 */
package com.renvobex.juleo.models.dataModels.layouts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.PaddingModel

import java.lang.reflect.Constructor

class HListModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HListModel>() {
  /**
   * selectName returns a key's position in this list, and the branch numbers in fromJson depend on
   * that position, so reordering or inserting a key means changing the matching branch index and
   * mask bit.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "padding", "border",
      "bg_color", "vertical_spacing", "horizontal_spacing", "alignment", "items")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "id")

  private val paddingModelAdapter: JsonAdapter<PaddingModel> =
      moshi.adapter<PaddingModel>(PaddingModel::class.java, emptySet(), "padding")

  private val borderDecoderAdapter: JsonAdapter<BorderDecoder> =
      moshi.adapter<BorderDecoder>(BorderDecoder::class.java, emptySet(), "border")

  private val colorDecoderAdapter: JsonAdapter<ColorDecoder> =
      moshi.adapter<ColorDecoder>(ColorDecoder::class.java, emptySet(), "bgColor")

  /**
   * This one double adapter serves both vertical_spacing and horizontal_spacing.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.java,
      emptySet(), "verticalSpacing")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "alignment")

  private val nullableListOfNullableHListItemModelAdapter:
      JsonAdapter<List<HListModel.HListItemModel>?> =
      moshi.adapter<List<HListModel.HListItemModel>?>(Types.newParameterizedType(List::class.java,
      HListModel.HListItemModel::class.java), emptySet(), "items")

  /**
   * Caches the reflective constructor lookup. It is volatile so that other threads see the stored
   * value, and a race between threads only repeats the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<HListModel>? = null

  override fun toString(): String = "GeneratedJsonAdapter(HListModel)"

  override fun fromJson(reader: JsonReader): HListModel {
    var id: String? = null
    var padding: PaddingModel? = null
    var border: BorderDecoder? = null
    var bgColor: ColorDecoder? = null
    // Both spacings start at 0.0 rather than null so that a non-null box reaches the primitive
    // double parameter when the key is absent. The mask still tells the constructor to use the
    // declared default.
    var verticalSpacing: Double? = 0.0
    var horizontalSpacing: Double? = 0.0
    var alignment: String? = null
    var items: List<HListModel.HListItemModel>? = null
    // All 32 bits start set, and each key read clears its own bit, from bit 0 for id up to bit 7
    // for items. A bit still set afterwards means that parameter takes its default.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // id and items accept null, and a null read still clears the bit, which gives the same
          // null the default would.
          id = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          // An explicit JSON null for padding, border, bg_color, either spacing or alignment
          // throws instead of falling back to the default, because those properties are non-null.
          padding = paddingModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("padding",
              "padding", reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          border = borderDecoderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("border",
              "border", reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          bgColor = colorDecoderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bgColor",
              "bg_color", reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          verticalSpacing = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "verticalSpacing", "vertical_spacing", reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          horizontalSpacing = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "horizontalSpacing", "horizontal_spacing", reader)
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          alignment = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("alignment",
              "alignment", reader)
          mask = mask and 0xffffffbf.toInt()
        }
        7 -> {
          items = nullableListOfNullableHListItemModelAdapter.fromJson(reader)
          mask = mask and 0xffffff7f.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value must be skipped as well as the name, or the reader would stop in the middle
          // of a value before the next hasNext.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Clearing bits 0 to 7 gives 0xffffff00, which means every key was present. The !! assertions
    // below then hold, because each non-null branch has already rejected null.
    if (mask == 0xffffff00.toInt()) {
      // All parameters with reflection default values are present.
      return HListModel(
        id = id,
        padding = padding!!,
        border = border!!,
        bgColor = bgColor!!,
        verticalSpacing = verticalSpacing!!,
        horizontalSpacing = horizontalSpacing!!,
        alignment = alignment!!,
        items = items
      )
    }
    // Reflection with all or some parameters absent.
    @Suppress("UNCHECKED_CAST") val localConstructor = this.constructorRef ?: HListModel::class.java.getDeclaredConstructor(String::class.java, PaddingModel::class.java, BorderDecoder::class.java, ColorDecoder::class.java, Double::class.java, Double::class.java, String::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Example: a body with only id and items clears bits 0 and 7 and leaves 0xffffff7e. Bits 1 to
    // 6 stay set, so the constructor fills padding, border, bgColor, both spacings and alignment
    // with their defaults and ignores the nulls or 0.0 passed for them. The trailing null fills
    // the marker parameter.
    return localConstructor.newInstance(
        id,
        padding,
        border,
        bgColor,
        verticalSpacing,
        horizontalSpacing,
        alignment,
        items,
        mask,
        null
    )
  }

  /**
   * A null model throws instead of being written as JSON null. Every key is written even when its
   * value equals the default, so the output does not show which keys the input left out.
   */
  override fun toJson(writer: JsonWriter, model: HListModel?) {
    if (model == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, model.id)
    writer.name("padding")
    paddingModelAdapter.toJson(writer, model.padding)
    writer.name("border")
    borderDecoderAdapter.toJson(writer, model.border)
    writer.name("bg_color")
    colorDecoderAdapter.toJson(writer, model.bgColor)
    writer.name("vertical_spacing")
    doubleAdapter.toJson(writer, model.verticalSpacing)
    writer.name("horizontal_spacing")
    doubleAdapter.toJson(writer, model.horizontalSpacing)
    writer.name("alignment")
    stringAdapter.toJson(writer, model.alignment)
    writer.name("items")
    nullableListOfNullableHListItemModelAdapter.toJson(writer, model.items)
    writer.endObject()
  }
}
