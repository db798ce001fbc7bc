/*
 * Maps SendTextModel to and from JSON, using the "phone_number" key for phoneNo and "message" for
 * message. fromJson rejects an explicit JSON null for either key. A missing key still falls back
 * to the class default of an empty string through the masked reflective constructor. toJson writes
 * both keys every time.
 */
package com.renvobex.juleo.models.dataModels.action

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SendTextModelJsonAdapter(moshi: Moshi) : JsonAdapter<SendTextModel>() {

    private val options: JsonReader.Options = JsonReader.Options.of("phone_number", "message")

    /**
     * This adapter is for non-null Strings; fromJson turns a null result into an error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "phoneNo"
    )

    @Volatile
    private var constructorRef: Constructor<SendTextModel>? = null

    override fun fromJson(reader: JsonReader): SendTextModel {
        var phoneNo: String? = null
        var message: String? = null
        // bit mask of constructor parameters that still need their default value
        var flag = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // Util.unexpectedNull builds an exception that names the property, the JSON
                    // key and the reader's path.
                    phoneNo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "phoneNo", "phone_number", reader
                    )
                    flag = flag and -2

                }

                1 -> {
                    message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "message", "message", reader
                    )
                    flag = flag and -3
                }
            }
        }
        reader.endObject()
        // -4 means both bits were cleared, so both locals hold non-null strings and the casts
        // cannot fail.
        return if (flag == -4) {
            SendTextModel(
                phoneNo = phoneNo as String,
                message = message as String
            )
        } else {
            var constructorRef = this.constructorRef
            if (constructorRef == null) {
                constructorRef = SendTextModel::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = constructorRef
            }
            // Example: with only "phone_number" present the mask is -2, so bit 1 stays set and
            // message becomes the default empty string.
            constructorRef.newInstance(phoneNo, message, flag, null)
        }
    }

    override fun toJson(writer: JsonWriter, model: SendTextModel?) {
        if (model == null) {
            // Callers that may pass null need this adapter wrapped with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("phone_number")
        stringAdapter.toJson(writer, model.phoneNo)
        writer.name("message")
        stringAdapter.toJson(writer, model.message)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(SendTextModel)"
    }
}
