/*
 * Converts SliderModel to and from JSON objects with snake_case keys, handing each property's
 * value to a per-type adapter taken from the Moshi instance at construction. Reading walks the
 * object key by key, stores each recognized value in a local, and clears one bit of a mask for
 * each key seen. The final mask decides whether the primary constructor can be called directly or
 * a reflective constructor must fill in defaults for the missing properties. Writing emits all
 * eighteen keys in a fixed order. The only mutable state is the cached reflective constructor.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.PaddingModel

import java.lang.reflect.Constructor

class SliderModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SliderModel>() {
    /**
     * selectName returns the position of a key in this list, so this order must stay in step with
     * the when branches in fromJson and with the bit each branch clears. Key i clears bit i:
     * "step" at index 6 clears bit 6, which has the value 64.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
        "type", "min", "max", "state", "required_min_range", "step", "thumb_color",
        "thumb_border", "slider_color", "track_color", "thumb_height", "label", "bg_color",
        "border", "padding", "title", "title_alignment")

    /**
     * Shared by id and type; it returns null for a JSON null, and both of those properties accept
     * it.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "id")

    /**
     * Shared by min, max, required_min_range and step; fromJson turns a JSON null for any of these
     * into Util.unexpectedNull.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "min")

    /**
     * Used for state and title_alignment, and both reject a JSON null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "state")

    /**
     * Shared by the four color keys: thumb_color, slider_color, track_color and bg_color.
     */
    private val colorDecoderAdapter: JsonAdapter<ColorDecoder> =
        moshi.adapter(ColorDecoder::class.java, emptySet(), "thumbColor")

    /**
     * Shared by thumb_border and border.
     */
    private val borderDecoderAdapter: JsonAdapter<BorderDecoder> =
        moshi.adapter(BorderDecoder::class.java, emptySet(), "thumbBorder")

    /**
     * javaObjectType requests the boxed Double, so thumb_height may be null.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "thumbHeight")

    /**
     * Shared by label and title, and both accept null.
     */
    private val nullableTextModelAdapter: JsonAdapter<TextModel?> =
        moshi.adapter(TextModel::class.java, emptySet(), "label")

    private val paddingModelAdapter: JsonAdapter<PaddingModel> =
        moshi.adapter(PaddingModel::class.java, emptySet(), "padding")

    @Volatile
    private var constructorRef: Constructor<SliderModel>? = null

    /**
     * The capacity 33 equals the length of the returned text: 20 + 1 + 11 + 1 characters.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("SliderModel").append(')')
    }

    override fun fromJson(reader: JsonReader): SliderModel {
        var id: String? = null
        var type: String? = null
        // The Int locals start at 0 rather than null. When a key is absent, newInstance still gets
        // a value for its primitive int parameter, because passing null there would make it throw,
        // and the set mask bit makes the constructor ignore that value.
        var min: Int? = 0
        var max: Int? = 0
        var state: String? = null
        var requiredMinRange: Int? = 0
        var step: Int? = 0
        var thumbColor: ColorDecoder? = null
        var thumbBorder: BorderDecoder? = null
        var sliderColor: ColorDecoder? = null
        var trackColor: ColorDecoder? = null
        var thumbHeight: Double? = null
        var label: TextModel? = null
        var bgColor: ColorDecoder? = null
        var border: BorderDecoder? = null
        var padding: PaddingModel? = null
        var title: TextModel? = null
        var titleAlignment: String? = null
        // Starts with every bit set. Each of the 18 low bits stands for one key and is cleared
        // when that key is read, so a bit that is still set marks an absent property.
        var mask0 = -1
        reader.beginObject()
        // A repeated key overwrites the value read earlier for it.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra keys never
                    // make parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null still clears the bit, so the model gets null here
                    // rather than its default.
                    id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    min = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("min", "min",
                        reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    max = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("max", "max",
                        reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    state = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("state",
                        "state", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    requiredMinRange = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("requiredMinRange", "required_min_range", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    step = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("step", "step",
                        reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    thumbColor = colorDecoderAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("thumbColor", "thumb_color", reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    thumbBorder = borderDecoderAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("thumbBorder", "thumb_border", reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    sliderColor = colorDecoderAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("sliderColor", "slider_color", reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    trackColor = colorDecoderAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("trackColor", "track_color", reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    // thumb_height, label and title accept null like id, and their bits 11, 12 and
                    // 16 are cleared either way.
                    thumbHeight = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    label = nullableTextModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    bgColor = colorDecoderAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("bgColor", "bg_color", reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    border = borderDecoderAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("border", "border", reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    padding = paddingModelAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("padding", "padding", reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                16 -> {
                    title = nullableTextModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                17 -> {
                    titleAlignment = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("titleAlignment", "title_alignment", reader)
                    mask0 = mask0 and 0xfffdffff.toInt()
                }
            }
        }
        // After the object closes, mask0 equals 0xfffc0000 only when all 18 low bits were cleared.
        // If only "min" was missing, bit 2 stays set, mask0 is 0xfffc0004, and the reflective
        // branch runs.
        reader.endObject()
        // Every property was present, so no defaults are needed
        if (mask0 == 0xfffc0000.toInt()) {
            // Every !! holds here: each non-nullable branch either assigned a non-null value or
            // threw.
            return SliderModel(
                id = id,
                type = type,
                min = min!!,
                max = max!!,
                state = state!!,
                requiredMinRange = requiredMinRange!!,
                step = step!!,
                thumbColor = thumbColor!!,
                thumbBorder = thumbBorder!!,
                sliderColor = sliderColor!!,
                trackColor = trackColor!!,
                thumbHeight = thumbHeight,
                label = label,
                bgColor = bgColor!!,
                border = border!!,
                padding = padding!!,
                title = title,
                titleAlignment = titleAlignment!!
            )
        } else {
            // Looks up the constructor that takes the 18 properties followed by an int mask and a
            // marker. Kotlin's default-argument handling in that constructor uses the declared
            // default for every property whose mask bit is set.
            val localConstructor = this.constructorRef ?:
            SliderModel::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                ColorDecoder::class.java,
                BorderDecoder::class.java,
                ColorDecoder::class.java,
                ColorDecoder::class.java,
                Double::class.javaObjectType,
                TextModel::class.java,
                ColorDecoder::class.java,
                BorderDecoder::class.java,
                PaddingModel::class.java,
                TextModel::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                this.constructorRef = it
            }
            // The argument order must match the parameter types listed above. mask0 tells which
            // properties were absent, and the trailing null fills the marker slot.
            return localConstructor.newInstance(
                id,
                type,
                min,
                max,
                state,
                requiredMinRange,
                step,
                thumbColor,
                thumbBorder,
                sliderColor,
                trackColor,
                thumbHeight,
                label,
                bgColor,
                border,
                padding,
                title,
                titleAlignment,
                mask0,
                null
            )
        }
    }

    /**
     * Writes all 18 keys in the same order as options, whatever their values. A null model is
     * rejected before anything is written, so the output never holds a partial object.
     */
    override fun toJson(writer: JsonWriter, value_: SliderModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("min")
        intAdapter.toJson(writer, value_.min)
        writer.name("max")
        intAdapter.toJson(writer, value_.max)
        writer.name("state")
        stringAdapter.toJson(writer, value_.state)
        writer.name("required_min_range")
        intAdapter.toJson(writer, value_.requiredMinRange)
        writer.name("step")
        intAdapter.toJson(writer, value_.step)
        writer.name("thumb_color")
        colorDecoderAdapter.toJson(writer, value_.thumbColor)
        writer.name("thumb_border")
        borderDecoderAdapter.toJson(writer, value_.thumbBorder)
        writer.name("slider_color")
        colorDecoderAdapter.toJson(writer, value_.sliderColor)
        writer.name("track_color")
        colorDecoderAdapter.toJson(writer, value_.trackColor)
        writer.name("thumb_height")
        nullableDoubleAdapter.toJson(writer, value_.thumbHeight)
        writer.name("label")
        nullableTextModelAdapter.toJson(writer, value_.label)
        writer.name("bg_color")
        colorDecoderAdapter.toJson(writer, value_.bgColor)
        writer.name("border")
        borderDecoderAdapter.toJson(writer, value_.border)
        writer.name("padding")
        paddingModelAdapter.toJson(writer, value_.padding)
        writer.name("title")
        nullableTextModelAdapter.toJson(writer, value_.title)
        writer.name("title_alignment")
        stringAdapter.toJson(writer, value_.titleAlignment)
        writer.endObject()
    }
}
