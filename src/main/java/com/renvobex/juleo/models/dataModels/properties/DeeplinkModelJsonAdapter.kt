/*
 * Reads and writes DeeplinkModel JSON through Moshi, using snake_case keys for three of the four
 * fields. fromJson skips unknown keys and clears one mask bit for each field it reads. It builds
 * the model directly when all four fields appear, and otherwise goes through the cached
 * default-arguments constructor. toJson rejects a null model and writes every key, including those
 * whose value is null.
 */
package com.renvobex.juleo.models.dataModels.properties

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class DeeplinkModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DeeplinkModel>() {
    /**
     * Lazily filled cache for the reflective constructor; volatile so the stored reference is
     * visible across threads.
     */
    @Volatile
    private var constructorRef: Constructor<DeeplinkModel>? = null

    /**
     * These JSON names, not the property names, are matched, so "post_body" fills postBody; the
     * order fixes indexes 0 to 3.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("url", "post_body", "post_back_params", "tracking_data")

    /**
     * One shared nullable String adapter decodes every field, so JSON null yields a null property.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "url")

    override fun fromJson(reader: JsonReader): DeeplinkModel {
        reader.beginObject()
        var url: String? = null
        var postBody: String? = null
        var postBackParams: String? = null
        var trackingData: String? = null
        // Starts at -1 with all bits set; each field read clears one bit, and the remaining set
        // bits mark absent fields.
        var mask0 = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys outside the four options are skipped with their values rather than
                    // rejected.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    // Clears bit 0; for example, reading url and tracking_data clears bits 0 and
                    // 3, leaving 0xfffffff6.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    postBody = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    postBackParams = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    trackingData = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // True only when all four fields appeared; the 0xfffffff6 example fails this test and
        // takes the reflective path.
        if (mask0 == 0xfffffff0.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return DeeplinkModel(
                url = url,
                postBody = postBody,
                postBackParams = postBackParams,
                trackingData = trackingData
            )
        } else {
            val localConstructor: Constructor<DeeplinkModel>? = constructorRef
            // Looked up at most once per adapter in normal use; the signature is the four Strings,
            // the Int mask and the marker type.
            val constructor = localConstructor ?: DeeplinkModel::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // The mask tells the constructor which parameters to default to null; the final null
            // fills the marker slot.
            @Suppress("UNCHECKED_CAST")
            return constructor.newInstance(url, postBody, postBackParams, trackingData, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, model: DeeplinkModel?) {
        // A null model throws; nullSafe() must wrap this adapter to emit JSON null.
        if (model == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Keys are written in declaration order with their snake_case names, so the output
        // round-trips through fromJson.
        writer.beginObject()
        writer.name("url")
        nullableStringAdapter.toJson(writer, model.url)
        writer.name("post_body")
        nullableStringAdapter.toJson(writer, model.postBody)
        writer.name("post_back_params")
        nullableStringAdapter.toJson(writer, model.postBackParams)
        writer.name("tracking_data")
        nullableStringAdapter.toJson(writer, model.trackingData)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity is only a presizing hint for the builder.
        return buildString(35) {
            append("GeneratedJsonAdapter")
            append('(')
            append("DeeplinkModel")
            append(')')
        }
    }
}
