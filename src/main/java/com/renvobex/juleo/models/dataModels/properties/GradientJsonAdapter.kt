/*
 * Reads and writes Gradient as a JSON object keyed colors, orientation, distribution,
 * corner_radius and height_percentage, each handled by an adapter taken from the Moshi instance.
 * fromJson collects the values in local nullable variables and skips unknown keys. It builds the
 * Gradient only after the object closes. Because Gradient declares no defaults, no mask or
 * reflection is needed. A missing required key fails with missingProperty, and an explicit null
 * for a required key fails with unexpectedNull. toJson writes the five keys in a fixed order.
 */
package com.renvobex.juleo.models.dataModels.properties

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * ```
 * @JsonClass(generateAdapter = true)
 * data class Gradient(
 *     val colors: List<ColorDecoder>?,
 *     val orientation: Orientation,
 *     val distribution: String?,
 *     @Json(name = "corner_radius")
 *     val cornerRadius: Int,
 *     @Json(name = "height_percentage")
 *     val heightPercentage: Float
 * )
 * ```
 */
@OptIn(ExperimentalStdlibApi::class)
class GradientJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Gradient>() {
    /**
     * The order matches branch indices 0 to 4 in fromJson. The JSON names here are snake_case,
     * while the Kotlin properties are camelCase.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("colors",
        "orientation",
        "distribution",
        "corner_radius",
        "height_percentage")

    /**
     * Built from a parameterized List type so that Moshi supplies an adapter that decodes each
     * element as ColorDecoder.
     */
    private val nullableListOfColorDecoderAdapter: JsonAdapter<List<ColorDecoder>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
        ColorDecoder::class.java), emptySet(), "colors")

    private val orientationAdapter: JsonAdapter<Orientation> =
        moshi.adapter(Orientation::class.java, emptySet(), "orientation")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "distribution")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "cornerRadius")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
        "heightPercentage")

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Gradient").append(')')
    }

    /**
     * Duplicate keys are not rejected: a later value simply overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): Gradient {
        var colors: List<ColorDecoder>? = null
        var orientation: Orientation? = null
        var distribution: String? = null
        var cornerRadius: Int? = null
        var heightPercentage: Float? = null

        reader.beginObject()
        while (reader.hasNext()) when (reader.selectName(options)) {
            -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
            }

            0 -> {
                // Null is accepted here, so "colors": null and an absent key both give colors =
                // null.
                colors = nullableListOfColorDecoderAdapter.fromJson(reader)
            }

            1 -> {
                orientation = orientationAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("orientation", "orientation", reader)
            }

            2 -> {
                distribution = nullableStringAdapter.fromJson(reader)
            }

            3 -> {
                // Error messages carry both the Kotlin property name and the JSON key name.
                cornerRadius = intAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("cornerRadius", "corner_radius", reader)
            }

            4 -> {
                heightPercentage = floatAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("heightPercentage", "height_percentage", reader)
            }
        }
        reader.endObject()
        // Example: an object with orientation and corner_radius 8 but no height_percentage reaches
        // this point and throws missingProperty for heightPercentage.
        return Gradient(
            colors = colors,
            orientation = orientation ?:
                throw Util.missingProperty("orientation", "orientation", reader),
            distribution = distribution,
            cornerRadius = cornerRadius ?:
                throw Util.missingProperty("cornerRadius", "corner_radius", reader),
            heightPercentage = heightPercentage ?:
                throw Util.missingProperty("heightPercentage", "height_percentage", reader)
        )
    }

    /**
     * A null colors or distribution value goes to its nullable adapter rather than throwing; only
     * a null Gradient itself is refused.
     */
    override fun toJson(writer: JsonWriter, value_: Gradient?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("colors")
        nullableListOfColorDecoderAdapter.toJson(writer, value_.colors)

        writer.name("orientation")
        orientationAdapter.toJson(writer, value_.orientation)

        writer.name("distribution")
        nullableStringAdapter.toJson(writer, value_.distribution)

        writer.name("corner_radius")
        intAdapter.toJson(writer, value_.cornerRadius)

        writer.name("height_percentage")
        floatAdapter.toJson(writer, value_.heightPercentage)

        writer.endObject()
    }
}
