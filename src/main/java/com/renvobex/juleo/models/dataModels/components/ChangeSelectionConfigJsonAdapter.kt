/*
 * Reads and writes ChangeSelectionConfig as JSON for Moshi. fromJson tracks which keys are present
 * in a three-bit mask and uses the direct constructor only when all three appeared. Otherwise the
 * cached reflective defaults constructor fills in the missing ones. A single string adapter serves
 * both item_id and layout_id.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ChangeSelectionConfigJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ChangeSelectionConfig>() {
  private val options: JsonReader.Options = JsonReader.Options.of("item_id", "layout_id",
      "is_selected")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "itemId")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isSelected")

  /**
   * Filled on the first reflective call and reused afterwards.
   */
  @Volatile
  private var constructorRef: Constructor<ChangeSelectionConfig>? = null

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("ChangeSelectionConfig").append(')') }

  override fun fromJson(reader: JsonReader): ChangeSelectionConfig {
    var itemId: String? = null
    var layoutId: String? = null
    // Starts as null rather than the class default of false. This does no harm, because a missing
    // is_selected leaves its mask bit set and the constructor then uses false.
    var isSelected: Boolean? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          itemId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          layoutId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // An explicit JSON null is accepted here and gives isSelected == null, while an absent
          // key gives false.
          isSelected = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 has bits 0 to 2 cleared, so all three keys were seen.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ChangeSelectionConfig(
        itemId = itemId,
        layoutId = layoutId,
        isSelected = isSelected
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ChangeSelectionConfig> = this.constructorRef ?:
          ChangeSelectionConfig::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Example: if only item_id is present, mask0 is 0xfffffffe, so layoutId becomes null and
      // isSelected becomes false by default. A null isSelected can be passed here because the
      // parameter is the boxed Boolean type.
      return localConstructor.newInstance(
          itemId,
          layoutId,
          isSelected,
          mask0,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: ChangeSelectionConfig?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("item_id")
    nullableStringAdapter.toJson(writer, value_.itemId)
    writer.name("layout_id")
    nullableStringAdapter.toJson(writer, value_.layoutId)
    writer.name("is_selected")
    // Uses the nullable adapter, so a null isSelected is handed to the writer rather than
    // rejected.
    nullableBooleanAdapter.toJson(writer, value_.isSelected)
    writer.endObject()
  }
}
