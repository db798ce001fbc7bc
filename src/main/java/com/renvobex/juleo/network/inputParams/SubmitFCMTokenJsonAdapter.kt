/*
 * Converts SubmitFCMToken to and from a JSON object whose one key, token, is optional. fromJson
 * leaves the token null when the key is absent, and toJson always writes the key.
 */
package com.renvobex.juleo.network.inputParams

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * A [JsonAdapter] implementation for [SubmitFCMToken].
 */
@Suppress("unused")
public class SubmitFCMTokenJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SubmitFCMToken>() {

    private val options: JsonReader.Options = JsonReader.Options.of("token")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "token")

    override fun fromJson(reader: JsonReader): SubmitFCMToken = reader.run {
        var token: String? = null
        beginObject()
        while (hasNext()) {
            when (reader.selectName(options)){
                // Unlike the other adapters, no null check or missing-key check follows, because
                // the property is nullable; a repeated key keeps the last value.
                0 -> token = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        endObject()


        // For example, {} or {"x":1} ends the loop with token still null and builds
        // SubmitFCMToken(token = null).
        SubmitFCMToken(
            token = token
        )
    }

    override fun toJson(writer: JsonWriter, value: SubmitFCMToken?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("token")
            stringAdapter.toJson(writer, value.token)
            endObject()
        }
    }

    override fun toString(): String = "GeneratedJsonAdapter(SubmitFCMToken)"
}
