/*
 * Converts Display2 to and from a JSON object with a single "hide" key, whose list of HideMethods2
 * goes through a nested Moshi list adapter. While reading, fromJson records in mask0 whether
 * "hide" appeared. It then builds Display2 directly, or through a cached reflective constructor
 * that fills in defaults. toJson always opens an object and writes the "hide" name, and throws on
 * a null Display2.
 */
package com.renvobex.juleo.models.dataModels.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Display2JsonAdapter(moshi: Moshi) : JsonAdapter<Display2>() {
    /**
     * Prebuilt name table: selectName returns 0 for "hide" and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("hide")

    /**
     * The final argument names the property in Moshi's lookup error messages.
     */
    private val nullableListOfHideMethods2Adapter: JsonAdapter<List<HideMethods2>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java, HideMethods2::class.java
            ), emptySet(), "hide"
        )

    /**
     * Looked up on first need and then reused; two threads racing here both find the same
     * constructor, so either stored value works.
     */
    @Volatile
    private var constructorRef: Constructor<Display2>? = null

    override fun toJson(writer: JsonWriter, value_: Display2?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("hide")
        nullableListOfHideMethods2Adapter.toJson(writer, value_.hide)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): Display2 {
        var hide: List<HideMethods2>? = null
        // Bit 0 stays set while "hide" is missing from the JSON
        var mask0 = -1

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    hide = nullableListOfHideMethods2Adapter.fromJson(reader)
                    // -1 and 1.inv() gives -2, which equals 1.inv(), so reading "hide" counts as
                    // present even when its value is JSON null; a repeated "hide" key just
                    // overwrites the earlier list.
                    mask0 = mask0 and 1.inv()
                }
                -1 -> {
                    // selectName does not consume an unmatched name, so the name is skipped before
                    // its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        if (mask0 == 1.inv()) {
            return Display2(
                hide = hide
            )
        }
        // Missing fields: the synthetic constructor applies their default values
        val localConstructor: Constructor<Display2> = this.constructorRef
            ?: Display2::class.java.getDeclaredConstructor(
                MutableList::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // With "hide" absent, mask0 is still -1 and its set bit 0 selects the default for hide;
        // the trailing null fills the marker parameter.
        return localConstructor.newInstance(hide, mask0, null)
    }

    override fun toString(): String {
        return buildString(30) {
            // Capacity 30 is exactly 21 + 8 + 1 characters.
            append("GeneratedJsonAdapter(").append("Display2").append(')')
        }
    }
}
