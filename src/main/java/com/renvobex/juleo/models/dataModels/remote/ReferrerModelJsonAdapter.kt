/*
 * Converts ReferrerModel to and from a JSON object with a single referrer key. Reading records
 * whether that key appeared, and this decides between the direct constructor and a reflective
 * default-argument constructor that is cached after the first lookup. Writing always emits the
 * referrer key, and a null model throws.
 */
package com.renvobex.juleo.models.dataModels.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ReferrerModelJsonAdapter - Moshi adapter for [ReferrerModel].
 */
class ReferrerModelJsonAdapter(moshi: Moshi) : JsonAdapter<ReferrerModel>() {

    private val options: JsonReader.Options = JsonReader.Options.of("referrer")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "referrer")

    @Volatile
    private var constructorRef: Constructor<ReferrerModel>? = null

    @Suppress("DEPRECATION", "UncheckedCast", "SuspiciousIndentation")
    override fun fromJson(reader: JsonReader): ReferrerModel {
        var referrer: String? = null
        // Bit 0 stays set until the referrer key is read, which marks the parameter for its
        // default.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Only one bit is tracked, so assignment and AND give the same mask, and a
                // repeated key keeps the last value.
                0 -> { referrer = nullableStringAdapter.fromJson(reader); mask = 0xffff_fffe.toInt() }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        // The key was present, even as an explicit null, so the value read is passed directly.
        if (mask == 0xffff_fffe.toInt()) {
            return ReferrerModel(referrer)
        } else {
            // The key was absent and the mask is still -1, so the synthetic constructor applies
            // referrer's default of null.
            var ctor = constructorRef
            if (ctor == null) {
                ctor = ReferrerModel::class.java.getDeclaredConstructor(
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                constructorRef = ctor
            }
            return ctor.newInstance(
                referrer, mask, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, model: ReferrerModel?) {
        // Callers that need null models must wrap this adapter with nullSafe().
        if (model == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("referrer")
        nullableStringAdapter.toJson(writer, model.referrer)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ReferrerModel)"
}
