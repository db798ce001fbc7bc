/*
 * Converts WalkthroughRequestParams to and from a JSON object with one required "type" string.
 * fromJson skips unknown keys, throws on a JSON null as it is read and on an absent key once the
 * object closes; toJson writes the single key.
 */
package com.renvobex.juleo.network.inputParams

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.io.IOException

class WalkthroughRequestParamsJsonAdapter(moshi: Moshi) : JsonAdapter<WalkthroughRequestParams>() {
    private val options: JsonReader.Options =  JsonReader.Options.of("type")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): WalkthroughRequestParams {
        reader.beginObject()
        var type: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // The elvis throw rejects a JSON null at once, so type stays null only when the
                // key never appeared; a repeated key keeps the last value.
                0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
            }
        }
        reader.endObject()
        // The missing-property check sits inside the call, after endObject, so the whole object
        // has been consumed.
        return WalkthroughRequestParams(
            type?: throw Util.missingProperty("type", "type", reader)
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: WalkthroughRequestParams?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        this.stringAdapter.toJson(writer, value_.type)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(WalkthroughRequestParams)".toString()

}
