/*
 * Converts LayoutConfig to and from JSON objects keyed "layout_type" and "id", and reads both
 * through one shared nullable String adapter. fromJson records in a bit mask which keys appeared.
 * When both did, it calls the plain constructor. Otherwise it calls a reflective defaults
 * constructor, which is looked up once and cached in constructorRef.
 */
package com.renvobex.juleo.models.dataModels.layouts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LayoutConfigJsonAdapter(moshi: Moshi) : JsonAdapter<LayoutConfig>() {

    private val options: JsonReader.Options = JsonReader.Options.of("layout_type", "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "layoutType")

    /**
     * The constructor is cached after the first partial object is read; the field is volatile so
     * other threads see the cached value, and a race between threads only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<LayoutConfig>? = null

    override fun toJson(writer: JsonWriter, value_: LayoutConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("layout_type")
        nullableStringAdapter.toJson(writer, value_.layoutType)
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): LayoutConfig {
        var layoutType: String? = null
        var id: String? = null
        // Each cleared bit marks a property that was present in the JSON.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys are skipped along with their values; a repeated key overwrites the
            // earlier value and clears the same bit again.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    layoutType = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
            }
        }
        reader.endObject()
        // Both keys present clears bits 0 and 1: -1 & ~1 = -2, then -2 & ~2 = -4. An explicit JSON
        // null still counts as present.
        return if (mask == -4) {
            LayoutConfig(
                layoutType = layoutType,
                id = id,
            )
        } else {
            var localConstructor: Constructor<LayoutConfig>? = constructorRef
            if (localConstructor == null) {
                localConstructor = LayoutConfig::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                constructorRef = localConstructor
            }
            // Example: only "id" present leaves mask -3; the still-set bit 0 makes Kotlin's
            // defaults constructor use layoutType's default, and the trailing null fills its
            // marker parameter.
            localConstructor!!.newInstance(
                layoutType,
                id,
                mask,
                null,
            )
        }
    }

    override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(")
        append("LayoutConfig")
        append(")")
    }
}
