/*
 * Converts FontDecoder to and from a JSON object with the keys type, size, weight and kerning. It
 * reads and writes each value through a String or Double adapter taken from the Moshi instance
 * passed in. fromJson records which keys appeared in a bit mask. When all four keys appear, it
 * calls the normal constructor. Otherwise it calls, by reflection, the Kotlin constructor that
 * takes the mask and fills in defaults for the missing keys; that constructor is looked up once
 * and kept in constructorRef. toJson always writes all four keys in the same order.
 */
package com.renvobex.juleo.models.dataModels.properties

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

/**
 * ```
 * @JsonClass(generateAdapter = true)
 * data class FontDecoder(
 *     val type: String = "DMSans",
 *     val size: Double = 16.0,
 *     val weight: String = "Regular",
 *     val kerning: Double = 0.0
 * )
 * ```
 */
@OptIn(ExperimentalStdlibApi::class)
class FontDecoderJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FontDecoder>() {
    /**
     * selectName returns a key's position in this list, so the order here fixes the branch numbers
     * 0 to 3 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type",
        "size",
        "weight",
        "kerning")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "type")

    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.java, emptySet(), "size")

    @Volatile
    private var constructorRef: Constructor<FontDecoder>? = null

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("FontDecoder").append(')')
    }

    override fun fromJson(reader: JsonReader): FontDecoder {
        var type: String? = null
        // 0.0 is only a placeholder. When size is absent its mask bit stays set, and the
        // constructor uses 16.0 instead.
        var size: Double? = 0.0
        var weight: String? = null
        var kerning: Double? = 0.0
        // Starts with every bit set. Bit 0 stands for type, bit 1 for size, bit 2 for weight and
        // bit 3 for kerning, and reading each key clears its bit.
        var mask: Int = -1

        reader.beginObject()
        while (reader.hasNext()) when (reader.selectName(options)) {
            -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
            }

            0 -> {
                // An explicit JSON null throws here instead of falling back to the default
                // "DMSans".
                type = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("type", "type", reader)
                mask = mask and 0xfffffffe.toInt()
            }

            1 -> {
                size = doubleAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("size", "size", reader)
                mask = mask and 0xfffffffd.toInt()
            }

            2 -> {
                weight = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("weight", "weight", reader)
                mask = mask and 0xfffffffb.toInt()
            }

            3 -> {
                kerning = doubleAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("kerning", "kerning", reader)
                mask = mask and 0xfffffff7.toInt()
            }
        }
        reader.endObject()
        // Clearing all four low bits gives 0xfffffff0. Example: {"size": 14} leaves the mask at
        // 0xfffffffd, so the else branch runs and type, weight and kerning become "DMSans",
        // "Regular" and 0.0.
        return if (mask == 0xfffffff0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            FontDecoder(
                type = type!!,
                size = size!!,
                weight = weight!!,
                kerning = kerning!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
                    FontDecoder::class.java.getDeclaredConstructor(String::class.java,
                        Double::class.java,
                        String::class.java,
                        Double::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The trailing null fills the marker parameter. type and weight can be null here only
            // when their mask bits tell the constructor to ignore them.
            localConstructor.newInstance(
                type,
                size,
                weight,
                kerning,
                mask,
                null
            )
        }
    }

    /**
     * Every field is written, even one equal to its default, so the output reads back through
     * fromJson's direct-constructor branch.
     */
    override fun toJson(writer: JsonWriter, value_: FontDecoder?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)

        writer.name("size")
        doubleAdapter.toJson(writer, value_.size)

        writer.name("weight")
        stringAdapter.toJson(writer, value_.weight)

        writer.name("kerning")
        doubleAdapter.toJson(writer, value_.kerning)

        writer.endObject()
    }
}
