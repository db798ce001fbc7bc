/*
 * Converts ConditionalConfig to and from JSON through Moshi. fromJson reads the four optional
 * string fields, skips unknown names and records in a bit mask which fields appeared. It then
 * builds the object directly when all four were read, or otherwise through the Kotlin
 * default-arguments constructor, which it looks up by reflection once and caches. toJson rejects a
 * null config and writes all four keys, including null values.
 */
package com.renvobex.juleo.models.dataModels.properties

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class ConditionalConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ConditionalConfig>() {
    /**
     * Holds the constructor found by reflection; volatile so that a lookup made on one thread is
     * seen by others, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ConditionalConfig>? = null

    /**
     * selectName returns 0 to 3 in this name order, which must match the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("key", "value", "count", "operator")

    /**
     * A single nullable String adapter serves all four fields, so a JSON null becomes a Kotlin
     * null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "key")

    override fun fromJson(reader: JsonReader): ConditionalConfig {
        reader.beginObject()
        var key: String? = null
        var value: String? = null
        var count: String? = null
        var operator: String? = null
        // All bits start set, and reading a field clears its own bit, so any bit still set marks a
        // field absent from the JSON.
        var mask0 = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names are skipped together with their values, so extra keys do not
                    // fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    key = nullableStringAdapter.fromJson(reader)
                    // Clears bit 0; for example, JSON holding only "key" leaves mask0 at
                    // 0xfffffffe.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    value = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    count = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    operator = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // Equal only when bits 0 to 3 are all cleared, meaning every field appeared and no
        // defaults are needed.
        if (mask0 == 0xfffffff0.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return ConditionalConfig(
                key = key,
                value = value,
                count = count,
                operator = operator
            )
        } else {
            val localConstructor: Constructor<ConditionalConfig>? = constructorRef
            // The default-arguments constructor takes the four values, the mask and a marker; in
            // it a set bit makes that parameter take its declared default.
            val constructor = localConstructor ?: ConditionalConfig::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // The mask is passed unchanged so that absent fields get their null defaults, and the
            // trailing null fills the marker parameter.
            @Suppress("UNCHECKED_CAST")
            return constructor.newInstance(key, value, count, operator, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, config: ConditionalConfig?) {
        // Null cannot be written here; callers that need null output must wrap the adapter with
        // nullSafe().
        if (config == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every key is written even when its value is null, so the output always carries all four
        // names.
        writer.beginObject()
        writer.name("key")
        nullableStringAdapter.toJson(writer, config.key)
        writer.name("value")
        nullableStringAdapter.toJson(writer, config.value)
        writer.name("count")
        nullableStringAdapter.toJson(writer, config.count)
        writer.name("operator")
        nullableStringAdapter.toJson(writer, config.operator)
        writer.endObject()
    }

    override fun toString(): String {
        // The number only presizes the builder; it does not limit the length.
        return buildString(39) {
            append("GeneratedJsonAdapter")
            append('(')
            append("ConditionalConfig")
            append(')')
        }
    }
}
