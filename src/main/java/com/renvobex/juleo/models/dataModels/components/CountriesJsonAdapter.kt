/*
 * Reads and writes a Countries object whose single required countries key holds a list of Country
 * values. The values pass through a list adapter that Moshi builds for List<Country>. Unknown keys
 * are skipped, and fromJson throws when the list is null or missing.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CountriesJsonAdapter(moshi: Moshi) : JsonAdapter<Countries>() {
  private val options: JsonReader.Options = JsonReader.Options.of("countries")

  /**
   * Each element is converted by whatever adapter Moshi supplies for Country.
   */
  private val listOfCountryAdapter: JsonAdapter<List<Country>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Country::class.java),
      emptySet(), "countries")

  override fun fromJson(reader: JsonReader): Countries {
    var countries: List<Country>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null is rejected here; an absent key is caught separately once the
        // object has been read.
        0 -> countries = listOfCountryAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("countries", "countries", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Countries(
        countries = countries ?: throw Util.missingProperty("countries", "countries", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: Countries?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("countries")
    listOfCountryAdapter.toJson(writer, value.countries)
    writer.endObject()
  }

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("Countries").append(')')
    }
}
