/*
 * Reads and writes RapidFireScreenModel.Body, whose only key, layout, goes to a LayoutModel
 * adapter. fromJson keeps a one-bit mask of whether layout appeared. If it did, the plain
 * constructor runs; if not, a defaults constructor found by reflection is used and cached in
 * constructorRef. Unknown keys are skipped, and toJson always emits the layout key.
 */
package com.renvobex.juleo.models.dataModels.screens

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import com.renvobex.juleo.models.dataModels.layouts.LayoutModel

import java.lang.reflect.Constructor

class RapidFireScreenModel_BodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RapidFireScreenModel.Body>() {
  private val options: JsonReader.Options = JsonReader.Options.of("layout")

  private val nullableLayoutModelAdapter: JsonAdapter<LayoutModel?> =
      moshi.adapter(LayoutModel::class.java, emptySet(), "layout")

  @Volatile
  private var constructorRef: Constructor<RapidFireScreenModel.Body>? = null

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("RapidFireScreenModel.Body").append(')') }

  override fun fromJson(reader: JsonReader): RapidFireScreenModel.Body {
    var result0: LayoutModel? = null
    // -1 marks layout as not yet seen, so an object without it, such as {}, keeps -1 and takes the
    // reflective branch.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          result0 = nullableLayoutModelAdapter.fromJson(reader)
          // Assigning rather than and-ing gives the same value here because only bit 0 is used: -1
          // becomes -2.
          mask0 = 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -2 means layout was read, even if its value was an explicit null.
    if (mask0 == -2) {
      @Suppress("UNCHECKED_CAST")
      return RapidFireScreenModel.Body(
        result0
      )
    } else {
      // The mask passed on this branch is -1, so the constructor applies layout's default of null.
      val localConstructor = this.constructorRef
          ?: RapidFireScreenModel.Body::class.java.getDeclaredConstructor(LayoutModel::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      return localConstructor.newInstance(result0,
          mask0,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: RapidFireScreenModel.Body?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("layout")
    nullableLayoutModelAdapter.toJson(writer, value_.layout)
    writer.endObject()
  }
}
