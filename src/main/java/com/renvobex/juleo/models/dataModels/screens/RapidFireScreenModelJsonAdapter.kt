/*
 * Reads and writes RapidFireScreenModel through Moshi, passing id to a String adapter and both
 * intro and preview to one shared Screen adapter. fromJson records in a bitmask which keys
 * appeared. If all three appeared it calls the constructor directly; otherwise it goes through a
 * defaults-taking constructor found by reflection and cached. toJson writes the three keys in a
 * fixed order.
 */
package com.renvobex.juleo.models.dataModels.screens

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class RapidFireScreenModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RapidFireScreenModel>() {
  /**
   * The index order here drives the selectName cases below: 0 is id, 1 is intro and 2 is preview.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "intro", "preview")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val nullableScreenAdapter: JsonAdapter<RapidFireScreenModel.Screen?> =
      moshi.adapter(RapidFireScreenModel.Screen::class.java, emptySet(), "intro")

  @Volatile
  private var constructorRef: Constructor<RapidFireScreenModel>? = null

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("RapidFireScreenModel").append(')') }

  override fun fromJson(reader: JsonReader): RapidFireScreenModel {
    var result0: String? = null
    var result1: RapidFireScreenModel.Screen? = null
    var result2: RapidFireScreenModel.Screen? = null
    // Starts with every bit set, and reading a key clears its bit (bit 0 id, bit 1 intro, bit 2
    // preview). A repeated key is read again and the last value wins.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          result0 = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // An explicit JSON null yields null but still clears the bit, so that key's default is
          // not applied.
          result1 = nullableScreenAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          result2 = nullableScreenAdapter.fromJson(reader)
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
    // A mask of -8 means bits 0 to 2 are all cleared, so every key appeared and no defaults are
    // needed. With only id present the mask is -2, and the reflective branch runs.
    if (mask0 == -8) {
      @Suppress("UNCHECKED_CAST")
      return RapidFireScreenModel(
        result0,
        result1,
        result2
      )
    } else {
      // Kotlin's defaults constructor takes the values, the mask and a marker, and uses the
      // parameter's default for each set bit. The lookup is cached, and concurrent first calls may
      // each look it up and store it.
      val localConstructor = this.constructorRef
          ?: RapidFireScreenModel::class.java.getDeclaredConstructor(String::class.java,
          RapidFireScreenModel.Screen::class.java, RapidFireScreenModel.Screen::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      return localConstructor.newInstance(result0,
          result1,
          result2,
          mask0,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: RapidFireScreenModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("intro")
    nullableScreenAdapter.toJson(writer, value_.intro)
    writer.name("preview")
    nullableScreenAdapter.toJson(writer, value_.preview)
    writer.endObject()
  }
}
