/*
 * Converts SubmitUserInputRequest to and from a JSON object with keys question_screen_id, response
 * and post_data. fromJson fills nullable locals while it scans the object. It passes the nested
 * response value to the adapter Moshi supplies for UserResponse. When the object closes, it checks
 * the two required fields. toJson writes all three keys in that order.
 */
package com.renvobex.juleo.network.inputParams

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SubmitUserInputRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SubmitUserInputRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("question_screen_id", "response",
      "post_data")

  private val questionScreenIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "question_screen_id")

  private val responseAdapter: JsonAdapter<UserResponse> = moshi.adapter(UserResponse::class.java,
      emptySet(), "response")

  /**
   * Typed nullable because post_data may be null in both directions.
   */
  private val postDataAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "post_data")

  override fun fromJson(reader: JsonReader): SubmitUserInputRequest {
    var questionScreenId: String? = null
    var response: UserResponse? = null
    var postData: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> questionScreenId = questionScreenIdAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("question_screen_id", "question_screen_id", reader)
        // A null nested object is rejected here and never reaches the UserResponse adapter.
        1 -> response = responseAdapter.fromJson(reader) ?: throw Util.unexpectedNull("response",
            "response", reader)
        // No null check: an explicit JSON null is stored the same way as an absent key.
        2 -> postData = postDataAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // post_data has no default value, so an absent key passes null straight to the constructor and
    // no reflective path is needed.
    return SubmitUserInputRequest(
        question_screen_id = questionScreenId ?: throw
            Util.missingProperty("question_screen_id", "question_screen_id", reader),
        response = response ?: throw Util.missingProperty("response", "response", reader),
        post_data = postData
    )
  }

  override fun toJson(writer: JsonWriter, value: SubmitUserInputRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("question_screen_id")
    questionScreenIdAdapter.toJson(writer, value.question_screen_id)
    writer.name("response")
    responseAdapter.toJson(writer, value.response)
    writer.name("post_data")
    postDataAdapter.toJson(writer, value.post_data)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(" + "SubmitUserInputRequest" + ")"
}
