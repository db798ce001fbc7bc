/*
 * Converts IndicatorPropertiesModel to and from a JSON object with ten snake_case keys. fromJson
 * accepts the keys in any order and decodes each value with a nested adapter. A bit mask records
 * which keys appeared. If all ten appeared, it calls the constructor directly; otherwise it calls,
 * through reflection, the Kotlin constructor that fills in the declared defaults, and caches that
 * Constructor for later calls.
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

class IndicatorPropertiesModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<IndicatorPropertiesModel>() {
    /**
     * The key order here fixes the index that selectName returns, and so the bit each key clears:
     * index n clears bit 1 shl n.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("height", "width",
        "selected_color", "default_color", "bg_color", "selected_length", "radius", "padding",
        "item_padding", "border")
    /**
     * One Double adapter serves height, width, selectedLength and radius.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
        "height")
    /**
     * One color adapter serves selectedColor, color and bgColor, and paddingModelAdapter likewise
     * serves both padding fields.
     */
    private val colorDecoderAdapter: JsonAdapter<ColorDecoder> =
        moshi.adapter(ColorDecoder::class.java, emptySet(), "selectedColor")
    private val paddingModelAdapter: JsonAdapter<PaddingModel> =
        moshi.adapter(PaddingModel::class.java, emptySet(), "padding")
    private val borderDecoderAdapter: JsonAdapter<BorderDecoder> =
        moshi.adapter(BorderDecoder::class.java, emptySet(), "border")

    @Volatile
    private var constructorRef: Constructor<IndicatorPropertiesModel>? = null

    override fun fromJson(reader: JsonReader): IndicatorPropertiesModel {
        // The Double slots start at 0.0 rather than null because reflection cannot pass null for a
        // primitive double parameter. The placeholder is ignored whenever its mask bit stays set.
        var height: Double? = 0.0
        var width: Double? = height
        var selectedLength: Double? = width
        var radius: Double? = selectedLength
        var selectedColor: ColorDecoder? = null
        var color: ColorDecoder? = null
        var bgColor: ColorDecoder? = null
        var padding: PaddingModel? = null
        var itemPadding: PaddingModel? = null
        var border: BorderDecoder? = null
        // Each property read from JSON clears its bit; set bits fall back to the constructor defaults
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for an unknown key, whose name
            // and value are then skipped whole.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null raises an error instead of falling back to the
                    // default. A repeated key just overwrites the earlier value.
                    height = doubleAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("height", "height", reader)
                    mask = mask and 0x00000001.inv()
                }
                1 -> {
                    width = doubleAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("width", "width", reader)
                    mask = mask and 0x00000002.inv()
                }
                2 -> {
                    selectedColor = colorDecoderAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("selectedColor", "selected_color",
                                reader)
                    mask = mask and 0x00000004.inv()
                }
                3 -> {
                    color = colorDecoderAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("color", "default_color", reader)
                    mask = mask and 0x00000008.inv()
                }
                4 -> {
                    bgColor = colorDecoderAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("bgColor", "bg_color", reader)
                    mask = mask and 0x00000010.inv()
                }
                5 -> {
                    selectedLength = doubleAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("selectedLength", "selected_length", reader)
                    mask = mask and 0x00000020.inv()
                }
                6 -> {
                    radius = doubleAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("radius", "radius", reader)
                    mask = mask and 0x00000040.inv()
                }
                7 -> {
                    padding = paddingModelAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("padding", "padding", reader)
                    mask = mask and 0x00000080.inv()
                }
                8 -> {
                    itemPadding = paddingModelAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("itemPadding", "item_padding", reader)
                    mask = mask and 0x00000100.inv()
                }
                9 -> {
                    border = borderDecoderAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("border", "border", reader)
                    mask = mask and 0x00000200.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffc00 is -1 with the low ten bits cleared, meaning every key was read, so the !!
        // casts cannot fail. Example: input holding only height and radius gives -1 and ~0x1 and
        // ~0x40 = 0xffffffbe, so the else branch runs and the other eight parameters take their
        // defaults.
        if (mask == 0xfffffc00.toInt())
            return IndicatorPropertiesModel(
                height!!, width!!, selectedColor!!, color!!, bgColor!!, selectedLength!!, radius!!,
                padding!!, itemPadding!!, border!!)
        else {
            // Looks up the constructor that takes the ten values plus an Int mask and a marker
            // parameter. Set mask bits tell it to substitute the declared defaults.
            val constructor = this.constructorRef ?: IndicatorPropertiesModel::class.java.getDeclaredConstructor(Double::class.java,
                Double::class.java, ColorDecoder::class.java, ColorDecoder::class.java,
                ColorDecoder::class.java, Double::class.java, Double::class.java, PaddingModel::class.java,
                PaddingModel::class.java, BorderDecoder::class.java, Int::class.java,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return constructor.newInstance(height, width, selectedColor, color, bgColor, selectedLength,
                radius, padding, itemPadding, border, mask, null)
        }
    }

    /**
     * A null value throws, so callers that need null support must wrap this adapter with nullSafe.
     * Every property is written even when it equals its default, so the output always has all ten
     * keys.
     */
    override fun toJson(writer: JsonWriter, value_: IndicatorPropertiesModel?) {
        if (value_ == null)
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("height")
        doubleAdapter.toJson(writer, value_.height)
        writer.name("width")
        doubleAdapter.toJson(writer, value_.width)
        writer.name("selected_color")
        colorDecoderAdapter.toJson(writer, value_.selectedColor)
        writer.name("default_color")
        colorDecoderAdapter.toJson(writer, value_.color)
        writer.name("bg_color")
        colorDecoderAdapter.toJson(writer, value_.bgColor)
        writer.name("selected_length")
        doubleAdapter.toJson(writer, value_.selectedLength)
        writer.name("radius")
        doubleAdapter.toJson(writer, value_.radius)
        writer.name("padding")
        paddingModelAdapter.toJson(writer, value_.padding)
        writer.name("item_padding")
        paddingModelAdapter.toJson(writer, value_.itemPadding)
        writer.name("border")
        borderDecoderAdapter.toJson(writer, value_.border)
        writer.endObject()
    }

    /**
     * Returns a fixed label naming the model, which is shown when the adapter is printed.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(IndicatorPropertiesModel)"
    }
}
