/*
 * Converts PostApiRequest to and from a JSON object with a single post_data key, ignoring any
 * other keys when reading.
 */
package com.renvobex.juleo.network.inputParams

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("DEPRECATION", "ktSystemCallsDetector")
class PostApiRequestJsonAdapter(moshi: Moshi) : JsonAdapter<PostApiRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("post_data")

  private val postDataAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "postData")

  override fun fromJson(reader: JsonReader): PostApiRequest {
    var postData: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // No null check: a missing key or a JSON null both leave postData null, which the nullable
        // property accepts.
        0 -> postData = postDataAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return PostApiRequest(
        postData = postData
    )
  }

  /**
   * Rejects a null request; the single key is written even when postData is null, subject to the
   * writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: PostApiRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("post_data")
    postDataAdapter.toJson(writer, value.postData)
    writer.endObject()
  }

  /**
   * 36 = 21 + 14 + 1 characters of output.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("PostApiRequest").append(')') }
}
