/*
 * Converts SubmitLocationRequest to and from a JSON object with keys latitude, longitude and
 * post_data. fromJson keeps each field in a nullable local and uses a bit mask to record whether
 * the defaulted post_data was seen. If it was seen, fromJson calls the normal constructor. If not,
 * it calls the Kotlin default-arguments constructor, found by reflection and cached in
 * constructorRef. toJson always writes all three keys in a fixed order.
 */
package com.renvobex.juleo.network.inputParams

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SubmitLocationRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SubmitLocationRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("latitude", "longitude",
      "post_data")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "latitude")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "postData")

  @Volatile
  private var constructorRef: Constructor<SubmitLocationRequest>? = null

  override fun fromJson(reader: JsonReader): SubmitLocationRequest {
    var latitude: Double? = null
    var longitude: Double? = null
    var postData: String? = null
    reader.beginObject()
    // Bit i set tells the defaults constructor to use parameter i's default; -1 starts with every
    // bit set.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> latitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude",
            "latitude", reader)
        1 -> longitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude",
            "longitude", reader)
        2 -> {
          postData = stringAdapter.fromJson(reader)
          // Clears bit 2 (value 4), the bit for postData as the third parameter, so -1 becomes
          // 0xfffffffb and an explicit JSON null counts as supplied.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only post_data has a default, so this equality means it was read; when it is absent the mask
    // stays -1 and the reflective path runs.
    if (mask0 == 0xfffffffb.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return SubmitLocationRequest(
          latitude = latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
          longitude = longitude ?: throw Util.missingProperty("longitude", "longitude",
            reader),
          postData = postData
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?: SubmitLocationRequest::class.java.getDeclaredConstructor(Double::class.javaPrimitiveType,
          Double::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow the constructor shape: the three values, the mask, then null for the
      // marker; postData is null here and its set bit makes the default apply.
      return localConstructor.newInstance(
          latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
          longitude ?: throw Util.missingProperty("longitude", "longitude", reader),
          postData,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: SubmitLocationRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("latitude")
    doubleAdapter.toJson(writer, value.latitude)
    writer.name("longitude")
    doubleAdapter.toJson(writer, value.longitude)
    writer.name("post_data")
    stringAdapter.toJson(writer, value.postData)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(" + "SubmitLocationRequest" + ")"
}
