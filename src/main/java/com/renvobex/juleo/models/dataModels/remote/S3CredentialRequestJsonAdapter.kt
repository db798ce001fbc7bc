/*
 * Reads and writes S3CredentialRequest as a JSON object with one required string key, type, using
 * Moshi's String adapter. Unknown keys are skipped when reading, and a repeated type key keeps its
 * last value.
 */
package com.renvobex.juleo.models.dataModels.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class S3CredentialRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<S3CredentialRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  override fun toString(): String = "GeneratedJsonAdapter(S3CredentialRequest)"

  override fun toJson(writer: JsonWriter, value_: S3CredentialRequest?) {
    // A null request is refused instead of being written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): S3CredentialRequest {
    var type: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for type fails here instead of being stored.
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // type can still be null here only when the key never appeared, which raises a
    // missing-property error naming type.
    return S3CredentialRequest(
        type = type ?: throw Util.missingProperty("type", "type", reader)
    )
  }
}
