/*
 * Reads and writes EmailSubmissionParams as a JSON object with keys email and post_data. The class
 * has no default values, so no bit mask or reflective constructor is needed.
 */
package com.renvobex.juleo.network.inputParams

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class EmailSubmissionParamsJsonAdapter(moshi: Moshi) : JsonAdapter<EmailSubmissionParams>() {
    val options: JsonReader.Options =
        JsonReader.Options.of("email", "post_data")
    val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "email")

    override fun fromJson(reader: JsonReader): EmailSubmissionParams {
        reader.beginObject()
        var email: String? = null
        var postData: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> email = stringAdapter.fromJson(reader)

                // Calling fromJson again for a repeated key overwrites the earlier value, so the
                // last occurrence wins.
                1 -> postData = stringAdapter.fromJson(reader)

                -1 -> {
                    // Keys not listed in options are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key absent from the JSON stays null here, the same as an explicit JSON null.
        return EmailSubmissionParams(
            email = email,
            postData = postData
        )
    }

    override fun toJson(writer: JsonWriter, value: EmailSubmissionParams?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Both keys are always written, in this order.
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("post_data")
        stringAdapter.toJson(writer, value.postData)
        writer.endObject()
    }

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("EmailSubmissionParams").append(')')
    }
}
