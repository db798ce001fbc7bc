/*
 * Converts InitiateBumpRequest to and from a JSON object with post_data, latitude and longitude
 * keys. There are no constructor defaults to track, so fromJson collects the three values and
 * calls the constructor directly. toJson writes all three keys in that order.
 */
package com.renvobex.juleo.network.inputParams

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION", "ktSystemCallsDetector")
class InitiateBumpRequestJsonAdapter(moshi: Moshi) : JsonAdapter<InitiateBumpRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("post_data", "latitude",
      "longitude")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "postData")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "latitude")

  override fun fromJson(reader: JsonReader): InitiateBumpRequest {
    // Nullable holders let a missing coordinate be told apart from a present one after the loop.
    var postData: String? = null
    var latitude: Double? = null
    var longitude: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // Both an absent key and an explicit JSON null leave postData null.
        0 -> postData = stringAdapter.fromJson(reader)
        1 -> latitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude",
            "latitude", reader)
        2 -> longitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude",
            "longitude", reader)
      }
    }
    reader.endObject()
    // A coordinate key that never appeared fails here with missingProperty; an explicit null has
    // already failed in the loop with unexpectedNull.
    return InitiateBumpRequest(
        postData = postData,
        latitude = latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
        longitude = longitude ?: throw Util.missingProperty("longitude", "longitude", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: InitiateBumpRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("post_data")
    // Whether a null postData still emits the key depends on the writer's serializeNulls setting.
    stringAdapter.toJson(writer, value.postData)
    writer.name("latitude")
    doubleAdapter.toJson(writer, value.latitude)
    writer.name("longitude")
    doubleAdapter.toJson(writer, value.longitude)
    writer.endObject()
  }

  /**
   * 41 is the output length: 21 + 19 + 1 characters.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("InitiateBumpRequest").append(')') }
}
