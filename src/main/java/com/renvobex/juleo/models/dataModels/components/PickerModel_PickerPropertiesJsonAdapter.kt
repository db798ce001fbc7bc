/*
 * Converts between JSON objects with six keys and PickerModel.PickerProperties, handing each value
 * to a Moshi adapter for its type. fromJson walks the object once, stores each recognised value in
 * a local and clears one bit of an int mask per key. It then builds the result with either the
 * primary constructor or a reflective one. The reflective constructor is found on first need and
 * kept in a shared field. toJson writes all six keys back in a fixed order.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder

import java.lang.reflect.Constructor

class PickerModel_PickerPropertiesJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PickerModel.PickerProperties>() {
    /**
     * The position of each name is the index selectName returns in fromJson, so reordering this
     * list means renumbering the when branches and their mask bits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("selector_border", "selector_bg_color",
            "label", "selector_label", "bg_color", "border")

    private val borderDecoderAdapter: JsonAdapter<BorderDecoder> =
        moshi.adapter<BorderDecoder>(BorderDecoder::class.java,
            emptySet(), "selectorBorder")

    private val colorDecoderAdapter: JsonAdapter<ColorDecoder> =
        moshi.adapter<ColorDecoder>(ColorDecoder::class.java, emptySet(), "selectorBgColor")

    /**
     * Shared by label and selector_label; unlike the other four properties, a JSON null here is
     * kept as null instead of raising an error.
     */
    private val nullableTextModelAdapter: JsonAdapter<TextModel?> =
        moshi.adapter<TextModel?>(TextModel::class.java, emptySet(), "label")

    /**
     * Filled on the first read that lacks a key, then reused; concurrent first reads may each look
     * it up, and whichever write lands is kept.
     */
    @Volatile
    private var constructorRef: Constructor<PickerModel.PickerProperties>? = null

    /**
     * 50 is the exact length of the built text: a 21-character prefix, 28 for the class name and
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("PickerModel.PickerProperties").append(')')
    }

    override fun fromJson(reader: JsonReader): PickerModel.PickerProperties {
        var selectorBorder: BorderDecoder? = null
        var selectorBgColor: ColorDecoder? = null
        var label: TextModel? = null
        var selectorLabel: TextModel? = null
        var bgColor: ColorDecoder? = null
        var border: BorderDecoder? = null
        // Starts with every bit set; bit n is cleared when the n-th name in options is read, so
        // set bits among the low six mark keys absent from the JSON. A repeated key overwrites its
        // local and clears the same bit again.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Keys outside options are skipped with their values, leaving the mask
                    // unchanged.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    selectorBorder = this.borderDecoderAdapter.fromJson(reader)
                    if (selectorBorder == null) {
                        // A JSON null for a non-nullable property stops the read, naming both the
                        // Kotlin property and the JSON key.
                        throw Util.unexpectedNull("selectorBorder", "selector_border", reader)
                    } else {
                        mask0 = mask0.and((0x1.inv()))
                    }
                }
                1 -> {
                    selectorBgColor = this.colorDecoderAdapter.fromJson(reader)
                    if (selectorBgColor == null) {
                        throw Util.unexpectedNull("selectorBgColor", "selector_bg_color", reader)
                    } else {
                        mask0 = mask0.and((0x2.inv()))
                    }
                }
                2 -> {
                    label = this.nullableTextModelAdapter.fromJson(reader)
                    mask0 = mask0.and((0x4.inv()))
                }
                3 -> {
                    selectorLabel = this.nullableTextModelAdapter.fromJson(reader)
                    mask0 = mask0.and((0x8.inv()))
                }
                4 -> {
                    bgColor = this.colorDecoderAdapter.fromJson(reader)
                    if (bgColor == null) {
                        throw Util.unexpectedNull("bgColor", "bg_color", reader)
                    } else {
                        mask0 = mask0.and((0x10.inv()))
                    }
                }
                5 -> {
                    border = this.borderDecoderAdapter.fromJson(reader)
                    if (border == null) {
                        throw Util.unexpectedNull("border", "border", reader)
                    } else {
                        mask0 = mask0.and((0x20.inv()))
                    }
                }
            }
        }
        reader.endObject()
        // Every property was read: use the primary constructor, otherwise the synthetic one that fills defaults
        if (mask0 == (-64.toInt())) {
            // Clearing the low six bits of -1 gives -64, so this runs only when all six keys
            // appeared; the assertions hold because each required branch threw on null.
            return PickerModel.PickerProperties(selectorBorder!!, selectorBgColor!!, label, selectorLabel, bgColor!!, border!!)
        } else {
            // Example: if only label is missing, mask0 is -64 | 0x4 = -60, and that set bit makes
            // the Kotlin default-argument constructor use label's default.
            var localConstructor = this.constructorRef
            if (localConstructor == null) {
                localConstructor = PickerModel.PickerProperties::class.java
                    .getDeclaredConstructor(
                        BorderDecoder::class.java, ColorDecoder::class.java, TextModel::class.java,
                        TextModel::class.java, ColorDecoder::class.java, BorderDecoder::class.java,
                        Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }

            return localConstructor.newInstance(selectorBorder, selectorBgColor, label, selectorLabel, bgColor, border,
                    mask0, null)
        }
    }

    /**
     * Hands every property, nullable ones as they are, to its adapter in the same key order that
     * options uses.
     */
    override fun toJson(writer: JsonWriter, value_: PickerModel.PickerProperties?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("selector_border")
            this.borderDecoderAdapter.toJson(writer, value_.selectorBorder)
            writer.name("selector_bg_color")
            this.colorDecoderAdapter.toJson(writer, value_.selectorBgColor)
            writer.name("label")
            this.nullableTextModelAdapter.toJson(writer, value_.label)
            writer.name("selector_label")
            this.nullableTextModelAdapter.toJson(writer, value_.selectorLabel)
            writer.name("bg_color")
            this.colorDecoderAdapter.toJson(writer, value_.bgColor)
            writer.name("border")
            this.borderDecoderAdapter.toJson(writer, value_.border)
            writer.endObject()
        }
    }
}
