/*
 * Maps HideMethods2 to and from a JSON object with one "method" string key. fromJson clears bit 0
 * of mask0 when the key is read, then uses the plain constructor or a cached reflective
 * constructor that applies defaults. toJson writes the "method" name every time and throws on a
 * null HideMethods2.
 */
package com.renvobex.juleo.models.dataModels.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HideMethods2JsonAdapter(moshi: Moshi) : JsonAdapter<HideMethods2>() {
    /**
     * selectName returns 0 for "method" and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("method")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "method")

    /**
     * Cached after the first lookup; a race between threads only repeats an equivalent lookup.
     */
    @Volatile
    private var constructorRef: Constructor<HideMethods2>? = null

    override fun toJson(writer: JsonWriter, value_: HideMethods2?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("method")
        // A null method is handed to the string adapter, and the writer's serializeNulls setting
        // decides whether the key is kept.
        nullableStringAdapter.toJson(writer, value_.method)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): HideMethods2 {
        var method: String? = null
        // Bit 0 stays set while "method" is missing from the JSON
        var mask0 = -1

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    method = nullableStringAdapter.fromJson(reader)
                    // -1 and 1.inv() equals -2; JSON null also clears the bit, and a repeated key
                    // overwrites.
                    mask0 = mask0 and 1.inv()
                }
                -1 -> {
                    // selectName left the unknown name unread, so it must be skipped before its
                    // value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        if (mask0 == 1.inv()) {
            return HideMethods2(
                method = method
            )
        }
        // Missing fields: the synthetic constructor applies their default values
        val localConstructor: Constructor<HideMethods2> = this.constructorRef
            ?: HideMethods2::class.java.getDeclaredConstructor(
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // mask0 of -1 marks method as missing; HideMethods2 declares null as its default, so
        // method ends up null here as well.
        return localConstructor.newInstance(method, mask0, null)
    }

    override fun toString(): String {
        // 34 characters: 21 + 12 + 1.
        return buildString(34) {
            append("GeneratedJsonAdapter(").append("HideMethods2").append(')')
        }
    }
}
