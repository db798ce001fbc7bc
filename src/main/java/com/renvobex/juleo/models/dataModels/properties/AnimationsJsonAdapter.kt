/*
 * Reads and writes Animations as a JSON object with snake_case keys through Moshi. fromJson
 * matches each key to an index, decodes its value with a shared per-type adapter and clears one
 * bit of a presence mask. If all nine keys appeared, it calls the primary constructor. Otherwise
 * it calls the synthetic defaults constructor with the mask, so absent parameters get their
 * declared defaults. toJson names the keys in the same fixed order.
 */
package com.renvobex.juleo.models.dataModels.properties

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AnimationsJsonAdapter(moshi: Moshi) : JsonAdapter<Animations>() {
    /**
     * The order here fixes the index that selectName returns, and index n owns mask bit 1 shl n.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "initial_x",
        "initial_y",
        "translation_x",
        "translation_y",
        "scale",
        "rotation",
        "alpha",
        "duration",
        "height"
    )

    /**
     * Built from the boxed Double class, this adapter can yield null and serves all four nullable
     * Double fields.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(
        Double::class.javaObjectType,
        emptySet(),
        "initialX"
    )

    /**
     * This adapter is shared by scale, rotation, alpha and height, and fromJson turns a null
     * result into an error.
     */
    private val floatAdapter: JsonAdapter<Float?> = moshi.adapter(
        Float::class.java,
        emptySet(),
        "scale"
    )

    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "duration"
    )

    @Volatile
    private var constructorRef: Constructor<Animations>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(Animations)"
    }

    override fun fromJson(reader: JsonReader): Animations {
        var initialX: Double? = null
        var initialY: Double? = null
        var translationX: Double? = null
        var translationY: Double? = null
        // These starting values are placeholders: when a key is absent, its bit stays set and the
        // constructor ignores the passed value, so scale still ends up 1.0f.
        var scale: Float? = 0.0f
        var rotation: Float? = 0.0f
        var alpha: Float? = 0.0f
        var duration: Int? = 0
        var height: Float? = 0.0f
        // Each cleared bit marks a parameter that was present in the JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName does not consume an unknown name, so the name is skipped before
                    // its value, and the key is ignored.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    initialX = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    initialY = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }

                2 -> {
                    translationX = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }

                3 -> {
                    translationY = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }

                4 -> {
                    // A JSON null here throws instead of falling back to the default of 1.0f.
                    scale =
                        floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "scale", "scale",
                            reader
                        )

                    mask0 = mask0 and 0x10.inv()
                }

                5 -> {
                    rotation =
                        floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "rotation",
                            "rotation", reader
                        )
                    mask0 = mask0 and 0x20.inv()
                }

                6 -> {
                    alpha =
                        floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "alpha", "alpha",
                            reader
                        )
                    mask0 = mask0 and 0x40.inv()
                }

                7 -> {
                    duration =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "duration",
                            "duration", reader
                        )
                    mask0 = mask0 and 0x80.inv()
                }

                8 -> {
                    height = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "height",
                        "height", reader
                    )
                    mask0 = mask0 and 0x100.inv()
                }
            }
        }
        reader.endObject()
        // All nine fields were read, so no defaults are needed.
        if (mask0 == -512) {
            // -512 is -1 with its low nine bits cleared. The elvis fallbacks only satisfy the
            // nullable local types.
            return Animations(
                initialX,
                initialY,
                translationX,
                translationY,
                scale ?: 0.0f,
                rotation ?: 0.0f,
                alpha ?: 0.0f,
                duration ?: 0,
                height ?: 0.0f
            )
        }
        // Reading the field once into a local means the null check and the call use the same
        // reference.
        var localConstructor: Constructor<Animations>? = this.constructorRef
        if (localConstructor == null) {
            // The nine property types are followed by the Int mask and the marker type, which
            // together select the defaults constructor.
            localConstructor = Animations::class.java.getDeclaredConstructor(
                Double::class.javaObjectType,
                Double::class.javaObjectType,
                Double::class.javaObjectType,
                Double::class.javaObjectType,
                Float::class.javaPrimitiveType,
                Float::class.javaPrimitiveType,
                Float::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Float::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            this.constructorRef = localConstructor
        }
        // For {"scale":2}, only bit 0x10 is cleared, so mask0 is -17, and the set bits make
        // duration 300 and alpha 1.0f. The trailing null fills the marker slot.
        return localConstructor.newInstance(
            initialX, initialY, translationX, translationY,
            scale, rotation, alpha, duration, height, mask0, null
        )
    }

    override fun toJson(writer: JsonWriter, value: Animations?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("initial_x")
        nullableDoubleAdapter.toJson(writer, value.initialX)
        writer.name("initial_y")
        nullableDoubleAdapter.toJson(writer, value.initialY)
        writer.name("translation_x")
        nullableDoubleAdapter.toJson(writer, value.translationX)
        writer.name("translation_y")
        nullableDoubleAdapter.toJson(writer, value.translationY)
        writer.name("scale")
        floatAdapter.toJson(writer, value.scale)
        writer.name("rotation")
        floatAdapter.toJson(writer, value.rotation)
        writer.name("alpha")
        floatAdapter.toJson(writer, value.alpha)
        writer.name("duration")
        intAdapter.toJson(writer, value.duration)
        writer.name("height")
        floatAdapter.toJson(writer, value.height)
        writer.endObject()
    }
}
