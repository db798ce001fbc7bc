/*
 * Converts TextModel objects to and from JSON objects with Moshi, mapping 23 JSON names onto
 * constructor parameters. Reading walks the object once, routes each name through a prepared
 * options table to a per-type delegate adapter, and clears one bit per property seen in a mask.
 * The mask then decides between a direct constructor call and a reflective call to Kotlin's
 * default-argument constructor, so absent properties take their declared defaults. Writing emits
 * all 23 names in a fixed order through the same delegates, and the only state kept between calls
 * is a cached reflective constructor.
 */
package com.renvobex.juleo.models.dataModels.components

import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.FontDecoder
import com.renvobex.juleo.models.dataModels.properties.IconModel
import com.renvobex.juleo.models.dataModels.properties.PaddingModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Every delegate adapter is resolved from the given Moshi while this adapter is built, so
 * IconModel, FontDecoder, TextAnnotation and the other property types must already be adaptable by
 * that Moshi instance.
 */
class TextModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TextModel>() {
  /**
   * A name's position here is the index selectName returns and the case number in fromJson, so
   * inserting or reordering a name shifts every later case and mask bit. Keys mix snake_case with
   * "leftIconSpacing", and toJson must write these same spellings for output to read back in.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "text", "icon", "font", "color", "alignment", "line_height", "min_number_of_lines",
      "max_number_of_lines", "is_copying_enabled", "max_truncation_line_limit",
      "max_character_limit", "bg_color", "border", "padding", "left_icon", "leftIconSpacing",
      "right_icon", "annotations", "overflow", "baseline_shift", "horizontal_spacing_1",
      "horizontal_spacing_2")

  /**
   * Used only for id; unlike stringAdapter, a JSON null is stored as-is rather than rejected.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  /**
   * Shared by five non-null string properties; each call site turns a JSON null into an exception
   * instead of storing it.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "text")

  private val nullableIconModelAdapter: JsonAdapter<IconModel?> =
      moshi.adapter(IconModel::class.java, emptySet(), "icon")

  private val fontDecoderAdapter: JsonAdapter<FontDecoder> = moshi.adapter(FontDecoder::class.java,
      emptySet(), "font")

  private val colorDecoderAdapter: JsonAdapter<ColorDecoder> =
      moshi.adapter(ColorDecoder::class.java, emptySet(), "color")

  /**
   * Boxed Double so lineHeight can hold a JSON null, whereas doubleAdapter below uses the
   * primitive type for the two spacings.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "lineHeight")

  /**
   * Shared by all four optional line and character limits.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "minNumberOfLines")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isCopyingEnabled")

  private val borderDecoderAdapter: JsonAdapter<BorderDecoder> =
      moshi.adapter(BorderDecoder::class.java, emptySet(), "border")

  private val paddingModelAdapter: JsonAdapter<PaddingModel> =
      moshi.adapter(PaddingModel::class.java, emptySet(), "padding")

  /**
   * The List<TextAnnotation> type is built with Types so Moshi can find an adapter for the
   * elements; the decoded list itself may be null.
   */
  private val nullableListOfTextAnnotationAdapter: JsonAdapter<List<TextAnnotation>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TextAnnotation::class.java),
      emptySet(), "annotations")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "horizontalSpacing1")

  @Volatile
  private var constructorRef: Constructor<TextModel>? = null

  /**
   * 31 is only the builder's starting capacity for the fixed description string.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("TextModel").append(')') }

  override fun fromJson(reader: JsonReader): TextModel {
    // Starts with all 32 bits set; reading options index i clears bit i, so a bit still set at the
    // end means that property never appeared.
    var mask0 = -1
    var id: String? = null
    var text: String? = null
    var icon: IconModel? = null
    var font: FontDecoder? = null
    var color: ColorDecoder? = null
    var alignment: String? = null
    var lineHeight: Double? = null
    var minNumberOfLines: Int? = null
    var maxNumberOfLines: Int? = null
    // isCopyingEnabled and the two spacings go to primitive constructor parameters, which can't
    // receive null reflectively, so they start with placeholder values; when their bits stay set
    // the constructor uses TextModel's declared defaults where it has them.
    var isCopyingEnabled: Boolean? = false
    var maxTruncationLineLimit: Int? = null
    var maxCharacterLimit: Int? = null
    var bgColor: ColorDecoder? = null
    var border: BorderDecoder? = null
    var padding: PaddingModel? = null
    var leftIcon: IconModel? = null
    var leftIconSpacing: String? = null
    var rightIcon: IconModel? = null
    var annotations: List<TextAnnotation>? = null
    var overflow: String? = null
    var baselineShift: String? = null
    var horizontalSpacing1: Double? = 0.0
    var horizontalSpacing2: Double? = 0.0
    // The reader must be positioned at a JSON object; any other token makes beginObject throw.
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName compares the next name against options without allocating a String and returns
      // its index, or -1 for a name not in the table.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = nullableStringAdapter.fromJson(reader)
          // The bit is cleared even when the value read is null, so an explicit JSON null for id
          // overrides any default.
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          // A JSON null for a non-null property throws a JsonDataException that names the Kotlin
          // property, the JSON key and the reader's path.
          text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text",
              reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          icon = nullableIconModelAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          font = fontDecoderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("font", "font",
              reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          color = colorDecoderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("color",
              "color", reader)
          mask0 = mask0 and 16.inv()
        }
        5 -> {
          alignment = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("alignment",
              "alignment", reader)
          mask0 = mask0 and 32.inv()
        }
        6 -> {
          lineHeight = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 64.inv()
        }
        7 -> {
          minNumberOfLines = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 128.inv()
        }
        8 -> {
          maxNumberOfLines = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 256.inv()
        }
        9 -> {
          isCopyingEnabled = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("isCopyingEnabled",
                  "is_copying_enabled", reader)
          mask0 = mask0 and 512.inv()
        }
        10 -> {
          maxTruncationLineLimit = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 1024.inv()
        }
        11 -> {
          maxCharacterLimit = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 2048.inv()
        }
        12 -> {
          bgColor = colorDecoderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bgColor",
              "bg_color", reader)
          mask0 = mask0 and 4096.inv()
        }
        13 -> {
          border = borderDecoderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("border",
              "border", reader)
          mask0 = mask0 and 8192.inv()
        }
        14 -> {
          padding = paddingModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("padding",
              "padding", reader)
          mask0 = mask0 and 16384.inv()
        }
        15 -> {
          leftIcon = nullableIconModelAdapter.fromJson(reader)
          mask0 = mask0 and 32768.inv()
        }
        16 -> {
          leftIconSpacing = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("leftIconSpacing", "leftIconSpacing", reader)
          mask0 = mask0 and 65536.inv()
        }
        17 -> {
          rightIcon = nullableIconModelAdapter.fromJson(reader)
          mask0 = mask0 and 131072.inv()
        }
        18 -> {
          annotations = nullableListOfTextAnnotationAdapter.fromJson(reader)
          mask0 = mask0 and 262144.inv()
        }
        19 -> {
          overflow = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("overflow",
              "overflow", reader)
          mask0 = mask0 and 524288.inv()
        }
        20 -> {
          baselineShift = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("baselineShift",
              "baseline_shift", reader)
          mask0 = mask0 and 1048576.inv()
        }
        21 -> {
          horizontalSpacing1 = doubleAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("horizontalSpacing1", "horizontal_spacing_1", reader)
          mask0 = mask0 and 2097152.inv()
        }
        22 -> {
          horizontalSpacing2 = doubleAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("horizontalSpacing2", "horizontal_spacing_2", reader)
          mask0 = mask0 and 4194304.inv()
        }
      }
    }
    // Consumes the closing brace; a repeated key simply overwrites the earlier value and leaves
    // its bit cleared.
    reader.endObject()
    // All 23 properties were present in the JSON.
    if (mask0 == 0xff800000.toInt()) {
      // 0xff800000 has only the nine bits above bit 22 set, which mask0 reaches only once all 23
      // bits, 1 through 4194304, are cleared. JSON lacking only "overflow" leaves bit 19 (524288)
      // set, giving 0xff880000, so the reflective branch runs instead. Here every non-null
      // property was assigned, so the !! casts hold.
      return TextModel(
        id = id,
        text = text!!,
        icon = icon,
        font = font!!,
        color = color!!,
        alignment = alignment!!,
        lineHeight = lineHeight,
        minNumberOfLines = minNumberOfLines,
        maxNumberOfLines = maxNumberOfLines,
        isCopyingEnabled = isCopyingEnabled!!,
        maxTruncationLineLimit = maxTruncationLineLimit,
        maxCharacterLimit = maxCharacterLimit,
        bgColor = bgColor!!,
        border = border!!,
        padding = padding!!,
        leftIcon = leftIcon,
        leftIconSpacing = leftIconSpacing!!,
        rightIcon = rightIcon,
        annotations = annotations,
        overflow = overflow!!,
        baselineShift = baselineShift!!,
        horizontalSpacing1 = horizontalSpacing1!!,
        horizontalSpacing2 = horizontalSpacing2!!
      )
    } else {
      // These parameter types must match TextModel's constructor exactly, followed by the int mask
      // and the marker type; if TextModel's parameters change without this list,
      // getDeclaredConstructor throws NoSuchMethodException.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<TextModel> = this.constructorRef ?:
          TextModel::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          IconModel::class.java, FontDecoder::class.java, ColorDecoder::class.java,
          String::class.java, Double::class.javaObjectType, Int::class.javaObjectType,
          Int::class.javaObjectType, Boolean::class.javaPrimitiveType, Int::class.javaObjectType,
          Int::class.javaObjectType, ColorDecoder::class.java, BorderDecoder::class.java,
          PaddingModel::class.java, IconModel::class.java, String::class.java,
          IconModel::class.java, MutableList::class.java, String::class.java, String::class.java,
          Double::class.javaPrimitiveType, Double::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // Values go in declaration order, then mask0 so each parameter whose bit is still set takes
      // its declared default, then null for the marker. Exceptions thrown inside TextModel's
      // constructor arrive wrapped in InvocationTargetException.
      return localConstructor.newInstance(
          /* id = */ id,
          /* text = */ text,
          /* icon = */ icon,
          /* font = */ font,
          /* color = */ color,
          /* alignment = */ alignment,
          /* lineHeight = */ lineHeight,
          /* minNumberOfLines = */ minNumberOfLines,
          /* maxNumberOfLines = */ maxNumberOfLines,
          /* isCopyingEnabled = */ isCopyingEnabled,
          /* maxTruncationLineLimit = */ maxTruncationLineLimit,
          /* maxCharacterLimit = */ maxCharacterLimit,
          /* bgColor = */ bgColor,
          /* border = */ border,
          /* padding = */ padding,
          /* leftIcon = */ leftIcon,
          /* leftIconSpacing = */ leftIconSpacing,
          /* rightIcon = */ rightIcon,
          /* annotations = */ annotations,
          /* overflow = */ overflow,
          /* baselineShift = */ baselineShift,
          /* horizontalSpacing1 = */ horizontalSpacing1,
          /* horizontalSpacing2 = */ horizontalSpacing2,
          /* mask0 = */ mask0,
          /* constructorMarker = */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: TextModel?) {
    // A null TextModel is refused rather than written as JSON null; callers needing that wrap this
    // adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All 23 names are written in options order. Nullable properties hand null to their adapters,
    // and whether such a name then appears depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("text")
    stringAdapter.toJson(writer, value_.text)
    writer.name("icon")
    nullableIconModelAdapter.toJson(writer, value_.icon)
    writer.name("font")
    fontDecoderAdapter.toJson(writer, value_.font)
    writer.name("color")
    colorDecoderAdapter.toJson(writer, value_.color)
    writer.name("alignment")
    stringAdapter.toJson(writer, value_.alignment)
    writer.name("line_height")
    nullableDoubleAdapter.toJson(writer, value_.lineHeight)
    writer.name("min_number_of_lines")
    nullableIntAdapter.toJson(writer, value_.minNumberOfLines)
    writer.name("max_number_of_lines")
    nullableIntAdapter.toJson(writer, value_.maxNumberOfLines)
    writer.name("is_copying_enabled")
    booleanAdapter.toJson(writer, value_.isCopyingEnabled)
    writer.name("max_truncation_line_limit")
    nullableIntAdapter.toJson(writer, value_.maxTruncationLineLimit)
    writer.name("max_character_limit")
    nullableIntAdapter.toJson(writer, value_.maxCharacterLimit)
    writer.name("bg_color")
    colorDecoderAdapter.toJson(writer, value_.bgColor)
    writer.name("border")
    borderDecoderAdapter.toJson(writer, value_.border)
    writer.name("padding")
    paddingModelAdapter.toJson(writer, value_.padding)
    writer.name("left_icon")
    nullableIconModelAdapter.toJson(writer, value_.leftIcon)
    writer.name("leftIconSpacing")
    stringAdapter.toJson(writer, value_.leftIconSpacing)
    writer.name("right_icon")
    nullableIconModelAdapter.toJson(writer, value_.rightIcon)
    writer.name("annotations")
    nullableListOfTextAnnotationAdapter.toJson(writer, value_.annotations)
    writer.name("overflow")
    stringAdapter.toJson(writer, value_.overflow)
    writer.name("baseline_shift")
    stringAdapter.toJson(writer, value_.baselineShift)
    writer.name("horizontal_spacing_1")
    doubleAdapter.toJson(writer, value_.horizontalSpacing1)
    writer.name("horizontal_spacing_2")
    doubleAdapter.toJson(writer, value_.horizontalSpacing2)
    writer.endObject()
  }
}
