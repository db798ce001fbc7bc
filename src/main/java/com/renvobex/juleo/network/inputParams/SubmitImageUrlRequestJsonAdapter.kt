/*
 * Reads and writes SubmitImageUrlRequest as a JSON object with the single key "image_urls".
 * fromJson walks the object once and matches names through the options table. It hands the value
 * to the String adapter that Moshi supplied at construction. toJson writes the same key in the
 * same form, so both directions agree on one name.
 */
package com.renvobex.juleo.network.inputParams

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SubmitImageUrlRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SubmitImageUrlRequest>() {
  /**
   * selectName returns index 0 of this table for "image_urls" and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("image_urls")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "urls")

  override fun fromJson(reader: JsonReader): SubmitImageUrlRequest {
    var urls: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A present but null value fails here, while an absent key fails later at construction.
        0 -> urls = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("urls",
            "image_urls", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SubmitImageUrlRequest(
        urls = urls ?: throw Util.missingProperty("urls", "image_urls", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: SubmitImageUrlRequest?) {
    if (value == null) {
      // A null request is rejected; only a nullSafe wrapper can write it.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("image_urls")
    stringAdapter.toJson(writer, value.urls)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(" + "SubmitImageUrlRequest" + ")"
}
