/*
 * Converts QuestionScreenRequestParams to and from a JSON object whose two keys, question_id and
 * response, are both required and non-null. Reading walks the object once, matches each key by its
 * index in options, stores each value in a local, and builds the object only after the closing
 * brace. Writing emits both keys in a fixed order.
 */
package com.renvobex.juleo.network.inputParams

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * A [JsonAdapter] implementation for [QuestionScreenRequestParams].
 */
@Suppress("unused")
public class QuestionScreenRequestParamsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<QuestionScreenRequestParams>() {

    /**
     * Index order here must match the when branches in fromJson: 0 is question_id, 1 is response.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("question_id", "response")

    private val questionIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "questionId")

    /**
     * Adapter for Map<String, String>, built from a parameterized type so that Moshi sees the
     * map's key and value types at runtime.
     */
    private val responseAdapter: JsonAdapter<Map<String, String>> = moshi.adapter(Types.newParameterizedType(
        Map::class.java, String::class.java, String::class.java), emptySet(), "response")

    override fun fromJson(reader: JsonReader): QuestionScreenRequestParams = reader.run {
        var questionId: String? = null

        var response: Map<String, String>? = null
        beginObject()
        while (hasNext()) {
            // A repeated key overwrites the earlier value, and a JSON null for either key throws
            // at once instead of being stored.
            when (reader.selectName(options)){
                0 -> questionId = questionIdAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("questionId", "question_id",
                            reader)
                1 -> response = responseAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("response",
                            "response", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        endObject()


        // A key that never appeared leaves its local null, and the missing-property error names
        // both the Kotlin property and the JSON key.
        QuestionScreenRequestParams(
            questionId = questionId ?: throw Util.missingProperty("questionId", "question_id",
                reader),
            response = response ?: throw Util.missingProperty("response", "response", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: QuestionScreenRequestParams?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("question_id")
            questionIdAdapter.toJson(writer, value.questionId)
            name("response")
            responseAdapter.toJson(writer, value.response)
            endObject()
        }
    }

    override fun toString(): String = "GeneratedJsonAdapter(QuestionScreenRequestParams)"
}
