/*
 * Reads and writes Theme as a JSON object with the single key "color". fromJson skips unknown keys
 * and records in a mask whether color appeared. It calls the plain constructor when color
 * appeared, or otherwise a reflected defaults-filling constructor that is looked up once and
 * cached. toJson always writes the color key.
 */
package com.renvobex.juleo.models.dataModels.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ThemeJsonAdapter(moshi: Moshi) : JsonAdapter<Theme>() {

    private val options = JsonReader.Options.of("color")

    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "color")

    /**
     * Shared across threads; a race only repeats the reflective lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Theme>? = null

    override fun fromJson(reader: JsonReader): Theme {
        var color: String? = null
        // Each bit still set marks a property that was absent and needs its default value
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // Setting -2 clears bit 0; a repeated color key just overwrites the earlier value.
                0 -> { color = nullableStringAdapter.fromJson(reader); mask = -2 }
            }
        }
        reader.endObject()
        // For {"color": null} mask is -2 and Theme(null) is built directly; for {} mask stays -1
        // and the reflected path applies color's default.
        if (mask == -2) return Theme(color)
        // The property was missing: use the synthetic constructor that fills in its default
        val localConstructor = constructorRef ?: Theme::class.java.getDeclaredConstructor(
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // The trailing null fills the constructor's marker parameter.
        return localConstructor.newInstance(color, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: Theme?) {
        // Null input is rejected rather than written.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("color"); nullableStringAdapter.toJson(writer, value.color)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(Theme)"
}
