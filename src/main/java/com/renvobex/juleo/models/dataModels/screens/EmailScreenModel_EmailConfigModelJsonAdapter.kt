/*
 * Converts EmailScreenModel.EmailConfigModel to and from a JSON object holding one optional
 * textfield_id string, using Moshi's nullable String adapter for the value. fromJson notes whether
 * the key appeared and skips unknown keys. It then uses the plain constructor, or, when the key
 * was absent, a reflected default-arguments constructor cached in constructorRef.
 */
package com.renvobex.juleo.models.dataModels.screens

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class EmailScreenModel_EmailConfigModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EmailScreenModel.EmailConfigModel>() {
    private val options: Options = Options.of("textfield_id")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "textFieldId")

    @Volatile
    private var constructorRef: Constructor<EmailScreenModel.EmailConfigModel>? = null

    override fun fromJson(reader: JsonReader): EmailScreenModel.EmailConfigModel {
        var textFieldId: String? = null
        reader.beginObject()
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    textFieldId = nullableStringAdapter.fromJson(reader)
                    // With only one field, the mask is set straight to a value with bit 0 cleared
                    // instead of being and-ed; a repeated key overwrites textFieldId and leaves
                    // the mask unchanged.
                    mask0 = 0xfffffffe.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // When textfield_id never appeared, mask0 stays -1 and bit 0 is set, so the reflected
        // constructor gives textFieldId its default instead of the null held here.
        return if (mask0 == 0xfffffffe.toInt()) {
            EmailScreenModel.EmailConfigModel(
                textFieldId = textFieldId
            )
        } else {
            val localConstructor: Constructor<EmailScreenModel.EmailConfigModel> =
                this.constructorRef ?:
                EmailScreenModel.EmailConfigModel::class.java.getDeclaredConstructor(String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also {
                        this.constructorRef = it
                    }
            localConstructor.newInstance(
                textFieldId,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, emailConfigModel: EmailScreenModel.EmailConfigModel?) {
        if (emailConfigModel == null) {
            throw java.lang.NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("textfield_id")
        nullableStringAdapter.toJson(writer, emailConfigModel.textFieldId)
        writer.endObject()
    }

    /**
     * Capacity 55 equals 21 prefix characters, 33 for the type name and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(55) {
        append("GeneratedJsonAdapter(").append("EmailScreenModel.EmailConfigModel")
            .append(')')
    }
}
