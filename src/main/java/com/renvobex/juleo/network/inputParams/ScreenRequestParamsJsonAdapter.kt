/*
 * Converts ScreenRequestParams to and from a JSON object with required, non-null screen_id and
 * screen_type strings. One String adapter serves both properties. fromJson fills two locals in a
 * single pass over the keys and then checks that each was seen, while toJson always writes
 * screen_id first.
 */
package com.renvobex.juleo.network.inputParams

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * A [JsonAdapter] implementation for [ScreenRequestParams].
 */
@Suppress("unused")
public class ScreenRequestParamsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ScreenRequestParams>() {

    /**
     * Positions match the when branches in fromJson: 0 is screen_id, 1 is screen_type.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("screen_id", "screen_type")

    /**
     * Shared by both properties because both are String.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "currentScreenId")

    override fun fromJson(reader: JsonReader): ScreenRequestParams = reader.run {
        var currentScreenId: String? = null

        var currentScreenType: String? = null
        beginObject()
        while (hasNext()) {
            when (reader.selectName(options)){
                0 -> currentScreenId = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("currentScreenId", "screen_id",
                            reader)
                // A JSON null for screen_type throws immediately, and a duplicate key keeps the
                // last value read.
                1 -> currentScreenType = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("currentScreenType", "screen_type", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        endObject()


        // For example, {"screen_id":"a"} ends the loop with currentScreenType still null, so
        // construction throws a missing-property error for screen_type.
        ScreenRequestParams(
            currentScreenId = currentScreenId ?: throw Util.missingProperty("currentScreenId",
                "screen_id", reader),
            currentScreenType = currentScreenType ?: throw Util.missingProperty("currentScreenType",
                "screen_type", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ScreenRequestParams?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("screen_id")
            stringAdapter.toJson(writer, value.currentScreenId)
            name("screen_type")
            stringAdapter.toJson(writer, value.currentScreenType)
            endObject()
        }
    }

    override fun toString(): String = "GeneratedJsonAdapter(ScreenRequestParams)"
}
