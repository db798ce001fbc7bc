/*
 * Reads and writes OpenDeeplinkModel JSON with Moshi. fromJson records in a one-bit mask whether
 * "url" appeared. If it did, fromJson calls the constructor directly; if the key is missing, it
 * uses the cached default-filling constructor. toJson writes the single key back.
 */
package com.renvobex.juleo.models.dataModels.action

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OpenDeeplinkModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OpenDeeplinkModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("url")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "url",
        )

    /**
     * Looked up on the first parse that lacks "url" and reused afterwards; it is volatile so other
     * threads see the stored reference.
     */
    @Volatile
    private var constructorRef: Constructor<OpenDeeplinkModel>? = null

    override fun fromJson(reader: JsonReader): OpenDeeplinkModel {
        var url: String? = null
        var mask: Int
        reader.beginObject()
        mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is skipped, name and value, instead of failing the parse.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    // Clears bit 0 only; 0xfffffffe as an Int is -2, the value checked after the
                    // loop. An explicit JSON null still counts as present and gives a null url.
                    mask = 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        if (mask == -2) {
            return OpenDeeplinkModel(url = url)
        } else {
            // "url" was absent: the synthetic defaults constructor supplies its default.
            return (this.constructorRef ?: OpenDeeplinkModel::class.java.getDeclaredConstructor(
                String::class.java,
                Int::class.javaPrimitiveType!!,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            )
                .apply { this@OpenDeeplinkModelJsonAdapter.constructorRef = this })
                .newInstance(url, mask, null)
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: OpenDeeplinkModel?,
    ) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }

    /**
     * Capacity 39 matches the length of the result: 21 for the prefix, 17 for the model name and 1
     * for the closing parenthesis.
     */
    override fun toString(): String =
        buildString(39) {
            append("GeneratedJsonAdapter(")
            append("OpenDeeplinkModel")
            append(')')
        }
}
