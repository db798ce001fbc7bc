/*
 * Converts AutocompleteRequest to and from a JSON object keyed type, input and session_token, with
 * one non-null string adapter serving all three. fromJson rejects a JSON null for any key and
 * requires type. A bit mask records whether input and session_token appeared. When both appeared,
 * the constructor is called directly; otherwise a cached reflective defaults constructor supplies
 * the missing ones. toJson writes all three keys.
 */
package com.renvobex.juleo.models.dataModels.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AutocompleteRequestJsonAdapter(moshi: Moshi) : JsonAdapter<AutocompleteRequest>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "type",
        "input",
        "session_token"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(),
        "type"
    )

    /**
     * Holds the defaults constructor after its first lookup so that later fromJson calls skip
     * reflection.
     */
    @Volatile
    private var constructorRef: Constructor<AutocompleteRequest>? = null

    override fun fromJson(reader: JsonReader): AutocompleteRequest {
        reader.beginObject()
        var type: String? = null
        var input: String? = null
        var sessionToken: String? = null
        // Bit 1 is input and bit 2 is session_token; bit 0 is never cleared, because type has no
        // default and is checked separately.
        var mask: Int = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "type",
                        "type",
                        reader
                    )
                }
                1 -> {
                    input = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "input",
                        "input",
                        reader
                    )
                    // The bit is cleared only after a non-null value is stored, which lets the
                    // later casts to String succeed.
                    mask = mask and 0x02.inv()
                }
                2 -> {
                    sessionToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "sessionToken",
                        "session_token",
                        reader
                    )
                    mask = mask and 0x04.inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFF9 is -1 with bits 1 and 2 cleared; reading only type and input leaves
        // 0xFFFFFFFD, so session_token comes from its default through the reflective path.
        if (mask == 0xffff_fff9.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return AutocompleteRequest(
                type = type ?: throw Util.missingProperty("type", "type", reader),
                input = input as String,
                sessionToken = sessionToken as String
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<AutocompleteRequest> = this.constructorRef
                ?: AutocompleteRequest::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                    .also { this.constructorRef = it }
            // A missing type still throws here before the constructor runs, while a null input or
            // sessionToken is passed because its set mask bit selects the default.
            return localConstructor.newInstance(
                type ?: throw Util.missingProperty("type", "type", reader),
                input,
                sessionToken,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: AutocompleteRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("input")
        stringAdapter.toJson(writer, value_.input)
        writer.name("session_token")
        stringAdapter.toJson(writer, value_.sessionToken)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AutocompleteRequest)"
}
