package com.renvobex.juleo.models.dataModels.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DataConfigJsonAdapter(
    @Suppress("UNUSED_PARAMETER") moshi: Moshi,
) : JsonAdapter<DataConfig>() {
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("DataConfig").append(')')
    }

    override fun fromJson(reader: JsonReader): DataConfig {
        reader.beginObject()
        // DataConfig has no properties, so every key is skipped with its value.
        while (reader.hasNext()) {
            reader.skipName()
            reader.skipValue()
        }
        reader.endObject()
        return DataConfig()
    }

    override fun toJson(writer: JsonWriter, value_: DataConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.endObject()
    }
}
