package com.renvobex.juleo.models.dataModels.properties

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ColorDecoderJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ColorDecoder>() {
    /**
     * The index of each name here is the branch number in fromJson and the bit of its property in
     * the mask.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("tint", "type", "alpha")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "tint")

    private val nullableFloatAdapter: JsonAdapter<Float?> =
        moshi.adapter(Float::class.javaObjectType, emptySet(), "alpha")

    @Volatile
    private var constructorRef: Constructor<ColorDecoder>? = null

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("ColorDecoder").append(')')
    }

    override fun fromJson(reader: JsonReader): ColorDecoder {
        var tint: String? = null
        var type: String? = null
        var alpha: Float? = null
        // A bit still set means its key was absent, so the property keeps its declared default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    tint = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("tint", "tint", reader)
                }
                1 -> {
                    type = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("type", "type", reader)
                }
                2 -> {
                    alpha = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
            }
        }
        reader.endObject()
        if (mask0 == 4.inv()) {
            // Every key with a default was present, so the primary constructor takes all values.
            return ColorDecoder(
                tint = tint ?: throw Util.missingProperty("tint", "tint", reader),
                type = type ?: throw Util.missingProperty("type", "type", reader),
                alpha = alpha
            )
        }
        if (tint == null) throw Util.missingProperty("tint", "tint", reader)
        if (type == null) throw Util.missingProperty("type", "type", reader)
        // Otherwise the synthetic defaults constructor fills in the properties whose bit is still set.
        val localConstructor = constructorRef ?: ColorDecoder::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, Float::class.javaObjectType,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        return localConstructor.newInstance(
            tint, type, alpha,
            mask0, null
        )
    }

    override fun toJson(writer: JsonWriter, value_: ColorDecoder?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tint")
        stringAdapter.toJson(writer, value_.tint)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("alpha")
        nullableFloatAdapter.toJson(writer, value_.alpha)
        writer.endObject()
    }
}
