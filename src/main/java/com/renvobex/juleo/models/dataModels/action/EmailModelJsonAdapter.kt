/*
 * Converts EmailModel to and from JSON with Moshi using the same mask scheme as the calendar
 * adapter. Each of the three keys found clears one bit, and any missing key sends construction
 * through the cached defaults constructor. Writing always emits all three keys.
 */
package com.renvobex.juleo.models.dataModels.action

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EmailModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EmailModel>() {
    @Volatile private var constructorRef: Constructor<EmailModel>? = null

    /**
     * Indexes 0, 1 and 2 correspond to mask bits 1, 2 and 4 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("email", "subject", "body")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "email")

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("EmailModel").append(')')
    }

    override fun fromJson(reader: JsonReader): EmailModel {
        var mask0 = -1

        reader.beginObject()

        var email: String? = null
        var subject: String? = null
        var body: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null for any of the three fields throws rather than falling back to
                    // the empty-string default.
                    email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "email",
                        "email",
                        reader
                    )
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    subject = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "subject",
                        "subject",
                        reader
                    )
                    mask0 = mask0 and 2.inv()
                }

                2 -> {
                    body = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "body",
                        "body",
                        reader
                    )
                    mask0 = mask0 and 4.inv()
                }
            }
        }
        reader.endObject()

        // -8 is every bit except the low three, so all keys were present and the !! calls cannot
        // fail.
        if (mask0 == -8) {
            return EmailModel(
                email = email!!,
                subject = subject!!,
                body = body!!
            )
        } else {
            // Example: an object holding only "email" leaves mask0 at -2, so the subject and body
            // bits stay set and both become empty strings.
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // The parameter list must match the defaults constructor: three Strings, the int
                // mask, then the marker; the result is cached for later calls.
                localConstructor = EmailModel::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                )
                constructorRef = localConstructor
            }
            return localConstructor.newInstance(
                email,
                subject,
                body,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: EmailModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // All three keys are written every time because none of the properties can be null.
        writer.beginObject()
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.name("subject")
        stringAdapter.toJson(writer, value_.subject)
        writer.name("body")
        stringAdapter.toJson(writer, value_.body)
        writer.endObject()
    }
}
