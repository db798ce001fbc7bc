/*
 * Converts Country to and from a JSON object with four required string keys, mapping left_text and
 * right_text to leftText and rightText. fromJson collects each value into a nullable local and
 * skips unknown keys. It builds the Country only after the object closes, so key order does not
 * matter. A JSON null or an absent key throws. toJson writes the keys in declaration order.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CountryJsonAdapter(moshi: Moshi) : JsonAdapter<Country>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "left_text", "title",
      "right_text")

  /**
   * A single String adapter serves all four fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  override fun fromJson(reader: JsonReader): Country {
    var id: String? = null
    var leftText: String? = null
    var title: String? = null
    var rightText: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Duplicate keys are not rejected; a later value overwrites the earlier one.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> leftText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("leftText",
            "left_text", reader)
        2 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        3 -> rightText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rightText",
            "right_text", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing-property errors report both the Kotlin name and the JSON name, for example leftText
    // and left_text.
    return Country(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        leftText = leftText ?: throw Util.missingProperty("leftText", "left_text", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        rightText = rightText ?: throw Util.missingProperty("rightText", "right_text", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: Country?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("left_text")
    stringAdapter.toJson(writer, value.leftText)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("right_text")
    stringAdapter.toJson(writer, value.rightText)
    writer.endObject()
  }

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Country").append(')')
    }
}
