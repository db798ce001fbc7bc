/*
 * Converts ChatBubbleModel to and from JSON with Moshi, handing each property to a per-type
 * adapter obtained from the Moshi instance when this adapter is built. Reading matches each name
 * in the object against a fixed options list, keeps the value in a local and clears one bit of a
 * 32-bit mask for each key found. After the object closes, the mask decides between the primary
 * constructor and Kotlin's defaults constructor, which fills in every key that never appeared.
 * Writing emits all fourteen names in the same order as the options list.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.renvobex.juleo.models.dataModels.layouts.VListModel
import com.renvobex.juleo.models.dataModels.properties.Animations
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import java.lang.reflect.Constructor

class ChatBubbleModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ChatBubbleModel>() {
  /**
   * selectName returns a name's position in this list, and each when branch clears the mask bit
   * for that position. Reordering these names without changing both the branches and the bit
   * constants would send values to the wrong properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("color", "border", "radius",
      "center_x", "center_y", "genie", "title", "subtitle", "dont_show_shadow",
      "bubble_animation", "text_animation", "genie_animation", "v_list", "alignment")

  private val colorDecoderAdapter: JsonAdapter<ColorDecoder> = moshi.adapter(ColorDecoder::class.java, emptySet(), "color")

  private val borderDecoderAdapter: JsonAdapter<BorderDecoder> = moshi.adapter(BorderDecoder::class.java, emptySet(), "border")

  /**
   * One Double adapter serves radius, center_x and center_y.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
      emptySet(), "radius")

  private val nullableImageModelAdapter: JsonAdapter<ImageModel?> =
      moshi.adapter(ImageModel::class.java, emptySet(), "genie")

  /**
   * title and subtitle share this TextModel adapter.
   */
  private val nullableTextModelAdapter: JsonAdapter<TextModel?> =
      moshi.adapter(TextModel::class.java, emptySet(), "title")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "dontShowShadow")

  /**
   * bubble_animation, text_animation and genie_animation share this Animations adapter.
   */
  private val nullableAnimationsAdapter: JsonAdapter<Animations?> =
      moshi.adapter(Animations::class.java, emptySet(), "bubbleAnimation")

  private val nullableVListModelAdapter: JsonAdapter<VListModel?> =
      moshi.adapter(VListModel::class.java, emptySet(), "vList")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "alignment")

  @Volatile
  private var constructorRef: Constructor<ChatBubbleModel>? = null

  override fun fromJson(reader: JsonReader): ChatBubbleModel {
    var color: ColorDecoder? = null
    var border: BorderDecoder? = null
    // Double and Boolean locals start at 0.0 and false rather than null because reflection cannot
    // pass null to a primitive parameter. For a missing key these values are ignored, because its
    // mask bit stays set.
    var radius: Double? = 0.0
    var centerX: Double? = 0.0
    var centerY: Double? = 0.0
    var genie: ImageModel? = null
    var title: TextModel? = null
    var subtitle: TextModel? = null
    var dontShowShadow: Boolean? = false
    var bubbleAnimation: Animations? = null
    var textAnimation: Animations? = null
    var genieAnimation: Animations? = null
    var vList: VListModel? = null
    var alignment: String? = null
    // All bits start set; bit i stands for constructor parameter i, and a set bit makes the
    // defaults constructor use that parameter's default. Example: JSON holding only radius clears
    // bit 2 (mask 0xfffffffb), so every other property takes its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // A JSON null for a non-null property throws, and the error names both the property and
        // the JSON key. A repeated key overwrites the earlier value.
        0 -> {
          color = colorDecoderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("color", "color",
              reader)
          // Forced unset to enable constructor default argument
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          border = borderDecoderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("border",
              "border", reader)
          // Forced unset to enable constructor default argument
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          radius = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("radius", "radius",
              reader)
          // Forced unset to enable constructor default argument
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          centerX = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("centerX",
              "center_x", reader)
          // Forced unset to enable constructor default argument
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          centerY = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("centerY",
              "center_y", reader)
          // Forced unset to enable constructor default argument
          mask0 = mask0 and 0xffffffef.toInt()
        }
        // Nullable properties accept null and still clear their bit, so an explicit null is passed
        // on as given.
        5 -> {
          genie = nullableImageModelAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          title = nullableTextModelAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          subtitle = nullableTextModelAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          dontShowShadow = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "dontShowShadow", "dont_show_shadow", reader)
          // Forced unset to enable constructor default argument
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          bubbleAnimation = nullableAnimationsAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          textAnimation = nullableAnimationsAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        // The JSON key genie_animation fills the property genieLampAnimation.
        11 -> {
          genieAnimation = nullableAnimationsAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          vList = nullableVListModelAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          alignment = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("alignment",
              "alignment", reader)
          // Forced unset to enable constructor default argument
          mask0 = mask0 and 0xffffdfff.toInt()
        }
      }
    }
    reader.endObject()
    // 0xffffc000 has its low 14 bits clear, meaning every key appeared, so the primary constructor
    // is called directly. The casts and !! cannot fail, since each non-null local got a non-null
    // value before its bit was cleared.
    if (mask0 == 0xffffc000.toInt()) {
      return ChatBubbleModel(
        color = color as ColorDecoder,
        border = border as BorderDecoder,
        radius = radius!!,
        centerX = centerX!!,
        centerY = centerY!!,
        genie = genie,
        title = title,
        subtitle = subtitle,
        dontShowShadow = dontShowShadow!!,
        bubbleAnimation = bubbleAnimation,
        textAnimation = textAnimation,
        genieLampAnimation = genieAnimation,
        vList = vList,
        alignment = alignment as String
      )
    }
    // Otherwise the defaults constructor is used; it takes the fourteen values, then the mask,
    // then a marker parameter, and is found by reflection once and cached.
    val localConstructor: Constructor<ChatBubbleModel> = constructorRef ?:
        ChatBubbleModel::class.java.getDeclaredConstructor(ColorDecoder::class.java,
        BorderDecoder::class.java, Double::class.javaPrimitiveType, Double::class.javaPrimitiveType,
        Double::class.javaPrimitiveType, ImageModel::class.java, TextModel::class.java,
        TextModel::class.java, Boolean::class.javaPrimitiveType, Animations::class.java,
        Animations::class.java, Animations::class.java, VListModel::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
    // Locals for missing keys are passed as placeholders and ignored, because their bits are still
    // set.
    return localConstructor.newInstance(
      color,
      border,
      radius,
      centerX,
      centerY,
      genie,
      title,
      subtitle,
      dontShowShadow,
      bubbleAnimation,
      textAnimation,
      genieAnimation,
      vList,
      alignment,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value_: ChatBubbleModel?) {
    // Null is refused here; a nullSafe() wrapper deals with null before this method runs.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("color")
    colorDecoderAdapter.toJson(writer, value_.color)
    writer.name("border")
    borderDecoderAdapter.toJson(writer, value_.border)
    writer.name("radius")
    doubleAdapter.toJson(writer, value_.radius)
    writer.name("center_x")
    doubleAdapter.toJson(writer, value_.centerX)
    writer.name("center_y")
    doubleAdapter.toJson(writer, value_.centerY)
    // Nullable properties go through their adapters even when null; whether the name and null are
    // written depends on the writer's serializeNulls setting.
    writer.name("genie")
    nullableImageModelAdapter.toJson(writer, value_.genie)
    writer.name("title")
    nullableTextModelAdapter.toJson(writer, value_.title)
    writer.name("subtitle")
    nullableTextModelAdapter.toJson(writer, value_.subtitle)
    writer.name("dont_show_shadow")
    booleanAdapter.toJson(writer, value_.dontShowShadow)
    writer.name("bubble_animation")
    nullableAnimationsAdapter.toJson(writer, value_.bubbleAnimation)
    writer.name("text_animation")
    nullableAnimationsAdapter.toJson(writer, value_.textAnimation)
    writer.name("genie_animation")
    nullableAnimationsAdapter.toJson(writer, value_.genieLampAnimation)
    writer.name("v_list")
    nullableVListModelAdapter.toJson(writer, value_.vList)
    writer.name("alignment")
    stringAdapter.toJson(writer, value_.alignment)
    writer.endObject()
  }

  /**
   * Capacity 37 is the exact length of the result: 21 characters for the prefix and its
   * parenthesis, 15 for the class name, 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ChatBubbleModel").append(')') }
}
