/*
 * Converts between JSON objects and ProgressBarModel using seven keys, delegating strings,
 * doubles, borders and colours to Moshi adapters obtained once in the constructor. fromJson reads
 * the object in one pass and records in an int mask which keys were present. It builds the model
 * through the primary constructor when all were seen. Otherwise it uses a cached reflective
 * constructor that applies the model's defaults. toJson writes all seven keys back in the order of
 * options.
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

class ProgressBarModelJsonAdapter(moshi: Moshi) : JsonAdapter<ProgressBarModel>() {
    /**
     * Index order here drives the when branches and the mask bits in fromJson: type is bit 0x1 and
     * height is bit 0x40.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "progress", "border",
            "color", "bg_color", "stroke_width", "height")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "type")

    /**
     * Shared by progress, stroke_width and height.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.java,
            emptySet(), "progress")

    private val borderDecoderAdapter: JsonAdapter<BorderDecoder> =
        moshi.adapter<BorderDecoder>(BorderDecoder::class.java,
            emptySet(), "border")

    private val colorDecoderAdapter: JsonAdapter<ColorDecoder> =
        moshi.adapter<ColorDecoder>(ColorDecoder::class.java, emptySet(), "color")

    @Volatile
    private var constructorRef: Constructor<ProgressBarModel>? = null

    /**
     * 38 is the exact length of the built text: a 21-character prefix, 16 for the class name and
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("ProgressBarModel").append(')')
    }

    override fun fromJson(reader: JsonReader): ProgressBarModel {
        var type: String? = null
        // The three doubles start at 0.0 instead of null because, when their keys are missing,
        // these values still go to primitive double parameters of the reflective constructor.
        // There a null could not be unboxed; the constructor then substitutes the declared
        // defaults.
        var progress: Double? = 0.0
        var border: BorderDecoder? = null
        var color: ColorDecoder? = null
        var bgColor: ColorDecoder? = null
        var strokeWidth: Double? = 0.0
        var height: Double? = 0.0
        // All bits set at first; each key read clears its bit, so a read that sees all seven keys
        // leaves -1 & ~0x7F = -128.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Keys outside options are skipped along with their values and do not touch
                    // the mask.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // type is the only nullable property, so a JSON null is stored and still
                    // counts as present.
                    type = this.nullableStringAdapter.fromJson(reader) as String?
                    mask0 = mask0.and((0x1.inv()))
                }
                1 -> {
                    progress = this.doubleAdapter.fromJson(reader)
                    if (progress == null) {
                        // A JSON null for a non-nullable property throws, naming the Kotlin
                        // property and the JSON key.
                        throw Util.unexpectedNull("progress", "progress", reader)
                    } else {
                        mask0 = mask0.and((0x2.inv()))
                    }
                }
                2 -> {
                    border = this.borderDecoderAdapter.fromJson(reader)
                    if (border == null) {
                        throw Util.unexpectedNull("border", "border", reader)
                    } else {
                        mask0 = mask0.and((0x4.inv()))
                    }
                }
                3 -> {
                    color = this.colorDecoderAdapter.fromJson(reader)
                    if (color == null) {
                        throw Util.unexpectedNull("color", "color", reader)
                    } else {
                        mask0 = mask0.and((0x8.inv()))
                    }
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
                    strokeWidth = this.doubleAdapter.fromJson(reader)
                    if (strokeWidth == null) {
                        throw Util.unexpectedNull("strokeWidth", "stroke_width", reader)
                    } else {
                        mask0 = mask0.and((0x20.inv()))
                    }
                }
                6 -> {
                    height = this.doubleAdapter.fromJson(reader)
                    if (height == null) {
                        throw Util.unexpectedNull("height", "height", reader)
                    } else {
                        mask0 = mask0.and((0x40.inv()))
                    }
                }
            }
        }
        reader.endObject()
        // Every property was read: use the primary constructor, otherwise the synthetic one that fills defaults
        if (mask0 == (-128.toInt())) {
            // The assertions cannot fail here, since every key was seen and each non-nullable
            // branch rejected null.
            return ProgressBarModel(type, progress!!, border!!, color!!, bgColor!!, strokeWidth!!, height!!)
        } else {
            // Example: {"progress": 0.5} leaves mask0 at -1 & ~0x2 = -3, so this path runs and the
            // model gets progress 0.5 with type null, BorderDecoder.default, ColorDecoder.wine120,
            // ColorDecoder.default, strokeWidth 6.0 and height 0.0.
            var localConstructor = this.constructorRef
            if (localConstructor == null) {
                localConstructor = ProgressBarModel::class.java
                    .getDeclaredConstructor(
                        String::class.java, Double::class.javaPrimitiveType, BorderDecoder::class.java,
                        ColorDecoder::class.java, ColorDecoder::class.java, Double::class.javaPrimitiveType,
                        Double::class.javaPrimitiveType, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }

            return localConstructor.newInstance(type, progress, border, color, bgColor, strokeWidth, height, mask0,
                    null)
        }
    }

    /**
     * Writes every property in options order; type is handed to the nullable adapter even when
     * null.
     */
    override fun toJson(writer: JsonWriter, value_: ProgressBarModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("type")
            this.nullableStringAdapter.toJson(writer, value_.type)
            writer.name("progress")
            this.doubleAdapter.toJson(writer, value_.progress)
            writer.name("border")
            this.borderDecoderAdapter.toJson(writer, value_.border)
            writer.name("color")
            this.colorDecoderAdapter.toJson(writer, value_.color)
            writer.name("bg_color")
            this.colorDecoderAdapter.toJson(writer, value_.bgColor)
            writer.name("stroke_width")
            this.doubleAdapter.toJson(writer, value_.strokeWidth)
            writer.name("height")
            this.doubleAdapter.toJson(writer, value_.height)
            writer.endObject()
        }
    }
}
