/*
 * Reads and writes ReferralModel as a JSON object with a single "message" key, using Moshi's
 * streaming reader and writer. fromJson records in a bit mask whether the key was seen. It then
 * calls either the plain constructor or a reflective constructor that lets the class fill in the
 * default for a missing value. toJson always writes the key and hands the string to a nullable
 * String adapter.
 */
package com.renvobex.juleo.models.dataModels.action

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ReferralModelJsonAdapter(moshi: Moshi) : JsonAdapter<ReferralModel>() {

    /**
     * selectName returns index 0 for "message" and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("message")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "message"
    )

    @Volatile
    private var constructorRef: Constructor<ReferralModel>? = null

    override fun fromJson(reader: JsonReader): ReferralModel {
        var message: String? = null
        // bit mask of constructor parameters that still need their default value
        var flag = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    // selectName leaves an unmatched name unread, so both the name and its value
                    // must be skipped.
                    reader.skipValue()
                }

                0 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    flag = flag and -2

                }
            }
        }
        reader.endObject()
        // -2 means bit 0 was cleared, so "message" was read.
        return if (flag == -2) {
            ReferralModel(message)
        } else {
            var constructorRef = this.constructorRef
            if (constructorRef == null) {
                constructorRef = ReferralModel::class.java.getDeclaredConstructor(
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = constructorRef
            }
            constructorRef!!.newInstance(message, flag, null)
        }
    }

    override fun toJson(writer: JsonWriter, model: ReferralModel?) {
        if (model == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("message")
        nullableStringAdapter.toJson(writer, model.message)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ReferralModel)"
    }
}
