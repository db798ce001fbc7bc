/*
 * Reads and writes GetBumpDataRequest as a JSON object. post_data may be absent or null. latitude
 * and longitude must be present and non-null. A single mask bit tracks post_data, and that bit
 * decides between the plain constructor and the cached synthetic one that applies post_data's
 * default.
 */
package com.renvobex.juleo.network.inputParams

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GetBumpDataRequestJsonAdapter(moshi: Moshi) : JsonAdapter<GetBumpDataRequest>() {
    val options: JsonReader.Options = JsonReader.Options.of(
        "post_data",
        "latitude",
        "longitude"
    )
    /**
     * post_data accepts null, so it gets its own nullable adapter. The coordinates use the
     * non-null stringAdapter below.
     */
    val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "postData")
    val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "latitude")

    @Volatile
    var constructorRef: Constructor<GetBumpDataRequest>? = null

    override fun fromJson(reader: JsonReader): GetBumpDataRequest {
        reader.beginObject()
        var postData: String? = null
        var latitude: String? = null
        var longitude: String? = null
        // The low bit stays set while post_data is absent from the JSON.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    postData = nullableStringAdapter.fromJson(reader)
                    // Only bit 0 can be defaulted, so the mask is set straight to -2, which is -1
                    // with the low bit cleared.
                    mask0 = -2
                }

                // An explicit JSON null for latitude throws unexpectedNull immediately, during the
                // read.
                1 -> latitude = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "latitude",
                    "latitude",
                    reader
                )

                2 -> longitude = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "longitude",
                    "longitude",
                    reader
                )

                -1 -> {
                    // Unknown keys are skipped with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -2 means post_data was present. In either branch, a missing latitude or longitude throws
        // missingProperty.
        if (mask0 == -2) {
            return GetBumpDataRequest(
                postData = postData,
                latitude = latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
                longitude = longitude ?: throw Util.missingProperty("longitude", "longitude", reader)
            )
        }
        // post_data was absent: use the synthetic constructor that applies its default.
        val localConstructor: Constructor<GetBumpDataRequest> = this.constructorRef
            ?: GetBumpDataRequest::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Here mask0 is still -1, so the synthetic constructor substitutes the default null for
        // post_data.
        return localConstructor.newInstance(
            postData,
            latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
            longitude ?: throw Util.missingProperty("longitude", "longitude", reader),
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: GetBumpDataRequest?) {
        if (value == null) {
            // A null value is rejected rather than written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("post_data")
        nullableStringAdapter.toJson(writer, value.postData)
        writer.name("latitude")
        stringAdapter.toJson(writer, value.latitude)
        writer.name("longitude")
        stringAdapter.toJson(writer, value.longitude)
        writer.endObject()
    }

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("GetBumpDataRequest").append(')')
    }
}
