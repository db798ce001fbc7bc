/*
 * Converts SpacerModel to and from a JSON object with the optional keys id, height and width, any
 * of which may hold null. fromJson records in a bit mask which keys appeared. When all three
 * appeared, it calls the regular constructor. Otherwise it calls a constructor that takes the mask
 * and is found by reflection, so absent properties keep their declared defaults. toJson always
 * writes all three keys in the same fixed order.
 */
package com.renvobex.juleo.models.dataModels.snippets

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SpacerModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SpacerModel>() {
    /**
     * The index order here must match the when branches in fromJson: selectName returns 0 for id,
     * 1 for height, 2 for width and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "height", "width")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "id")

    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
        emptySet(), "height")

    /**
     * Caches the defaults-aware constructor after the first lookup; concurrent first calls may
     * each look it up, and the last write is kept.
     */
    @Volatile
    private var constructorRef: Constructor<SpacerModel>? = null

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("SpacerModel").append(')') }

    override fun fromJson(reader: JsonReader): SpacerModel {
        var id: String? = null
        var height: Double? = null
        var width: Double? = null
        // Each cleared bit marks a property that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even when the value is an explicit null, so a null in the
                    // JSON replaces the default rather than keeping it.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    height = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    width = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown keys and their values are skipped rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With bits 0 to 2 all cleared, the mask is 0xfffffff8. For example, {"height": 8.0}
        // leaves mask0 at 0xfffffffd, so id and width take their defaults.
        if (mask0 == 0xfffffff8.toInt()) {
            return SpacerModel(
                id = id,
                height = height,
                width = width
            )
        } else {
            // Missing properties are filled in by the synthetic constructor with default values
            val localConstructor: Constructor<SpacerModel> = this.constructorRef
                ?: SpacerModel::class.java.getDeclaredConstructor(String::class.java,
                    Double::class.javaObjectType, Double::class.javaObjectType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                id,
                height,
                width,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: SpacerModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("height")
        nullableDoubleAdapter.toJson(writer, value_.height)
        writer.name("width")
        nullableDoubleAdapter.toJson(writer, value_.width)
        writer.endObject()
    }
}
