/*
 * Reads and writes a UserResponse as a JSON object with one required string key, "options".
 * fromJson matches keys against a prepared table, skips unknown ones and rejects a null or absent
 * value before building the result; toJson writes the key back. Both directions use one String
 * adapter taken from Moshi at construction.
 */
package com.renvobex.juleo.network.inputParams

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.io.IOException

class UserResponseJsonAdapter(moshi: Moshi) : JsonAdapter<UserResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("options")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "options")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): UserResponse {
        reader.beginObject()

        // This local shadows the options field, hence this.options for the key table; a repeated
        // key overwrites the earlier value.
        var options: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    options = this.stringAdapter.fromJson(reader)
                    if (options == null) throw Util.unexpectedNull("options_", "options", reader)
                }
            }
        }
        reader.endObject()
        // Reached only when the key never appeared in the object, e.g. for {}.
        if (options == null) throw Util.missingProperty("options_", "options", reader)
        return UserResponse(options)
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: UserResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("options")
        this.stringAdapter.toJson(writer, value_.options)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(UserResponse)".toString()
    }
}
