/*
 * Converts Display to and from a JSON object whose only key, "hide", holds one HideMethods object
 * through a nested adapter. fromJson notes in mask0 whether the key was read, then calls the plain
 * constructor or a cached reflective one that supplies defaults for absent fields. toJson writes
 * the "hide" name unconditionally and throws on a null Display.
 */
package com.renvobex.juleo.models.dataModels.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DisplayJsonAdapter(moshi: Moshi) : JsonAdapter<Display>() {
    /**
     * selectName maps "hide" to 0 and every other name to -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("hide")

    private val nullableHideMethodsAdapter: JsonAdapter<HideMethods?> =
        moshi.adapter(HideMethods::class.java, emptySet(), "hide")

    /**
     * Filled on first use; concurrent first calls may each look it up, and the stored result is
     * equivalent.
     */
    @Volatile
    private var constructorRef: Constructor<Display>? = null

    override fun toJson(writer: JsonWriter, value_: Display?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("hide")
        // A null hide still goes to the nested adapter, so whether the key survives depends on the
        // writer's serializeNulls setting.
        nullableHideMethodsAdapter.toJson(writer, value_.hide)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): Display {
        var hide: HideMethods? = null
        // Bit 0 stays set while "hide" is missing from the JSON
        var mask0 = -1

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    hide = nullableHideMethodsAdapter.fromJson(reader)
                    // Clearing bit 0 turns -1 into -2; an explicit JSON null still clears it and
                    // keeps null.
                    mask0 = mask0 and 1.inv()
                }
                -1 -> {
                    // The unmatched name is still pending, so skipName must run before skipValue.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        if (mask0 == 1.inv()) {
            return Display(
                hide = hide
            )
        }
        // Missing fields: the synthetic constructor applies their default values
        val localConstructor: Constructor<Display> = this.constructorRef
            ?: Display::class.java.getDeclaredConstructor(
                HideMethods::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Here mask0 is -1, telling the constructor to apply hide's default; the null is the
        // marker argument.
        return localConstructor.newInstance(hide, mask0, null)
    }

    override fun toString(): String {
        return buildString(29) {
            // 29 characters: 21 + 7 + 1.
            append("GeneratedJsonAdapter(").append("Display").append(')')
        }
    }
}
