/*
 * Reads and writes HideMethods as a JSON object holding only a "method" string. While reading,
 * mask0 tracks whether "method" appeared, and the object is then built directly or through a
 * cached reflective constructor that applies defaults. toJson always writes the "method" name and
 * throws on a null HideMethods.
 */
package com.renvobex.juleo.models.dataModels.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HideMethodsJsonAdapter(moshi: Moshi) : JsonAdapter<HideMethods>() {
    /**
     * "method" selects index 0; unknown names give -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("method")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "method")

    /**
     * Lazily cached; concurrent first lookups store equivalent constructors.
     */
    @Volatile
    private var constructorRef: Constructor<HideMethods>? = null

    override fun toJson(writer: JsonWriter, value_: HideMethods?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("method")
        // serializeNulls on the writer decides whether a null method keeps its key.
        nullableStringAdapter.toJson(writer, value_.method)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): HideMethods {
        var method: String? = null
        // Bit 0 stays set while "method" is missing from the JSON
        var mask0 = -1

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    method = nullableStringAdapter.fromJson(reader)
                    // The bit clears on any read value, including null, giving -2.
                    mask0 = mask0 and 1.inv()
                }
                -1 -> {
                    // The unmatched name is still pending, so skipName runs before skipValue.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        if (mask0 == 1.inv()) {
            return HideMethods(
                method = method
            )
        }
        // Missing fields: the synthetic constructor applies their default values
        val localConstructor: Constructor<HideMethods> = this.constructorRef
            ?: HideMethods::class.java.getDeclaredConstructor(
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // With "method" missing, mask0 is -1 and the default, null, is applied; the final null is
        // the marker.
        return localConstructor.newInstance(method, mask0, null)
    }

    override fun toString(): String {
        return buildString(33) {
            // 33 characters: 21 + 11 + 1.
            append("GeneratedJsonAdapter(").append("HideMethods").append(')')
        }
    }
}
