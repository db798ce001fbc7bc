/*
 * Converts AutoCompleteResponse to and from a JSON object keyed session_token, snippet and
 * message. fromJson accepts the keys in any order and skips unknown ones. It clears one mask bit
 * for each known key it finds. If all three keys were seen, it calls the constructor directly.
 * Otherwise, a defaults constructor found by reflection and cached in constructorRef fills in the
 * rest. Every field is nullable, so no key is required and JSON nulls are accepted.
 */
package com.renvobex.juleo.models.dataModels.remote

import com.renvobex.juleo.models.dataModels.snippets.SnippetModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AutoCompleteResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AutoCompleteResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "session_token",
        "snippet",
        "message"
    )

    /**
     * Serves both sessionToken and message, since both are nullable strings.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(),
        "sessionToken"
    )

    private val nullableSnippetModelAdapter: JsonAdapter<SnippetModel?> = moshi.adapter(
        SnippetModel::class.java, emptySet(),
        "snippet"
    )

    @Volatile
    private var constructorRef: Constructor<AutoCompleteResponse>? = null

    override fun fromJson(reader: JsonReader): AutoCompleteResponse {
        reader.beginObject()
        var sessionToken: String? = null
        var snippet: SnippetModel? = null
        var message: String? = null
        // Bits 0, 1 and 2 stand for session_token, snippet and message; a bit still set after the
        // loop means that key was absent.
        var mask: Int = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    sessionToken = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even for a JSON null, so an explicit null is kept rather
                    // than replaced by the default.
                    mask = mask and 0x01.inv()
                }
                1 -> {
                    snippet = nullableSnippetModelAdapter.fromJson(reader)
                    mask = mask and 0x02.inv()
                }
                2 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x04.inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFF8 is -1 with the three low bits cleared and is reached only when all three keys
        // appeared; with only snippet read, the mask is 0xFFFFFFFD and the reflective path
        // defaults the other two.
        if (mask == 0xffff_fff8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return AutoCompleteResponse(
                sessionToken = sessionToken,
                snippet = snippet,
                message = message
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<AutoCompleteResponse> = this.constructorRef
                ?: AutoCompleteResponse::class.java.getDeclaredConstructor(
                    String::class.java,
                    SnippetModel::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                    .also { this.constructorRef = it }
            // Parameters whose mask bit is set are given their defaults, and the null fills the
            // marker parameter.
            return localConstructor.newInstance(
                sessionToken,
                snippet,
                message,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: AutoCompleteResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("session_token")
        nullableStringAdapter.toJson(writer, value_.sessionToken)
        writer.name("snippet")
        nullableSnippetModelAdapter.toJson(writer, value_.snippet)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AutoCompleteResponse)"
}
