/*
 * Converts SubmitContactsRequest to and from a JSON object with a single required, non-null
 * contacts string; other keys are skipped on read.
 */
package com.renvobex.juleo.network.inputParams

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * A [JsonAdapter] implementation for [SubmitContactsRequest].
 */
@Suppress("unused")
public class SubmitContactsRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SubmitContactsRequest>() {

    /**
     * With only one name, selectName gives 0 for contacts and -1 for anything else.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("contacts")


    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "contacts")

    override fun fromJson(reader: JsonReader): SubmitContactsRequest = reader.run {

        var contacts: String? = null
        beginObject()
        while (hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null throws at once, and a repeated contacts key keeps the last value.
                0 -> contacts = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("contacts", "contacts", reader)
                    -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        endObject()
        // An object without contacts, such as {} or {"other":1}, reaches here with contacts null
        // and throws a missing-property error.
        SubmitContactsRequest(
            contacts = contacts ?: throw Util.missingProperty("contacts", "contacts",
                reader)
        )
    }

    /**
     * Throws on a null value instead of writing JSON null; wrap the adapter with nullSafe() when
     * null must be written.
     */
    override fun toJson(writer: JsonWriter, value: SubmitContactsRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("contacts")
            stringAdapter.toJson(writer, value.contacts)
            endObject()
        }
    }

    override fun toString(): String = "GeneratedJsonAdapter(SubmitContactsRequest)"
}
