/*
 * Converts RemoveMediaModel to and from a JSON object with Moshi. fromJson reads only the "id"
 * key, skips all others, and records in a bit mask whether id appeared, which decides between the
 * primary constructor and a cached reflected defaults constructor; toJson always writes the id
 * key.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

public class RemoveMediaModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RemoveMediaModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "id")

  @Volatile
  private var constructorRef: Constructor<RemoveMediaModel>? = null

  override fun toString(): String = "GeneratedJsonAdapter(RemoveMediaModel)".toString()

  override fun fromJson(reader: JsonReader): RemoveMediaModel {
    var id: String? = null
    // A set bit means that parameter still needs its default; bit 0 stands for id.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = nullableStringAdapter.fromJson(reader)
          // Cleared even when the value is JSON null, so an explicit null is kept rather than
          // defaulted.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xfffffffe.toInt()) {
      return RemoveMediaModel(
        id = id,
      )
    }
    // For input {} the mask stays -1, and bit 0 set tells this constructor to apply id's default.
    val constructorRef = this.constructorRef
        ?: RemoveMediaModel::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return constructorRef.newInstance(
      id,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value_: RemoveMediaModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.endObject()
  }
}
