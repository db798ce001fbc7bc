/*
 * Converts CountryPickerConfig to and from JSON with the keys text_field_id and snippet, both
 * nullable. fromJson records the keys it sees in mask0 and uses the plain constructor only when
 * both appeared; otherwise it uses the cached defaults constructor.
 */
package com.renvobex.juleo.models.dataModels.screens

import com.renvobex.juleo.models.dataModels.snippets.SnippetModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CountryPickerConfigJsonAdapter(moshi: Moshi) : JsonAdapter<CountryPickerConfig>() {

    /**
     * Index 0 is text_field_id and index 1 is snippet; the when branches and mask bits follow this
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "text_field_id",
        "snippet"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "textFieldId"
    )
    private val nullableSnippetModelAdapter: JsonAdapter<SnippetModel?> = moshi.adapter(
        com.renvobex.juleo.models.dataModels.snippets.SnippetModel::class.java, emptySet(),
        "snippet"
    )

    @Volatile
    private var constructorRef: Constructor<CountryPickerConfig>? = null

    override fun fromJson(reader: JsonReader): CountryPickerConfig {
        var textFieldId: String? = null
        var snippet: SnippetModel? = null

        // When both keys are present, bits 0 and 1 are cleared, giving 0xfffffffc. A missing
        // snippet leaves 0xfffffffd, which selects the defaults path.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    textFieldId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    snippet = nullableSnippetModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both parameters default to null, so an absent key and an explicit JSON null give the
        // same field value; only the constructor used differs.
        return if (mask0 == 0xfffffffc.toInt()) {
            CountryPickerConfig(textFieldId, snippet)
        } else {
            // Some properties were absent: let the synthetic defaults constructor fill them in.
            val localConstructor = constructorRef ?:
            CountryPickerConfig::class.java.getDeclaredConstructor(
                String::class.java, SnippetModel::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

            // The mask bits still set tell the constructor which parameters take their null
            // defaults; the final null fills the marker slot.
            localConstructor.newInstance(textFieldId, snippet, mask0, null)
        }
    }

    /**
     * Throws on a null value; wrap this adapter with nullSafe() to write null.
     */
    override fun toJson(writer: JsonWriter, value: CountryPickerConfig?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("text_field_id")
        nullableStringAdapter.toJson(writer, value.textFieldId)
        writer.name("snippet")
        nullableSnippetModelAdapter.toJson(writer, value.snippet)
        writer.endObject()
    }

    /**
     * 41 is the length of the returned string.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("CountryPickerConfig").append(')')
    }
}
