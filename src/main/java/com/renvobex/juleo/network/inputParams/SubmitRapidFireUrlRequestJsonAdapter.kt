/*
 * Maps SubmitRapidFireUrlRequest to and from a JSON object with keys "url" and "question_ids".
 * fromJson reads names in any order and skips unknown ones. It builds the object only after the
 * JSON object ends. toJson writes both keys in a fixed order.
 */
package com.renvobex.juleo.network.inputParams

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SubmitRapidFireUrlRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SubmitRapidFireUrlRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url", "question_ids")

  /**
   * One String adapter serves both fields, since they share a type and carry no qualifiers.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "url")

  override fun fromJson(reader: JsonReader): SubmitRapidFireUrlRequest {
    var url: String? = null
    var questionIds: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url",
            reader)
        // A later duplicate key overwrites an earlier one; an explicit null throws at once.
        1 -> questionIds = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "questionIds", "question_ids", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key throws missingProperty with the Kotlin property and its JSON name, e.g.
    // "questionIds" and "question_ids".
    return SubmitRapidFireUrlRequest(
        url = url ?: throw Util.missingProperty("url", "url", reader),
        questionIds = questionIds ?: throw Util.missingProperty("questionIds", "question_ids",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: SubmitRapidFireUrlRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.name("question_ids")
    stringAdapter.toJson(writer, value.questionIds)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(" + "SubmitRapidFireUrlRequest" + ")"
}
