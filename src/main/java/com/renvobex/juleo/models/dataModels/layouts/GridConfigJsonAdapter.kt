/*
 * Converts GridConfig to and from a JSON object with snake_case keys plus width, using three
 * shared adapters for nullable Int, String and nullable Double values. Reading clears one mask bit
 * per recognised key. The alignment and grid_alignment keys throw on an explicit null, while the
 * other four keys accept null. If all six keys appear, the primary constructor is used; otherwise
 * a cached reflective constructor receives the mask and applies GridConfig's defaults to the
 * missing ones. Writing emits every key in a fixed order.
 */
package com.renvobex.juleo.models.dataModels.layouts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class GridConfigJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GridConfig>() {
  /**
   * Option indices 0 to 5 match the when branches in fromJson and mask bits 0 to 5.
   */
  private val options: Options = Options.of("max_items_in_row", "alignment",
      "grid_alignment", "vertical_spacing", "horizontal_spacing", "width")

  /**
   * javaObjectType gives the boxed Integer, so this adapter can read and write null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "maxItemsInRow")

  /**
   * Used for both alignment and grid_alignment.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "alignment")

  /**
   * Shared by verticalSpacing, horizontalSpacing and width.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "verticalSpacing")

  @Volatile
  private var constructorRef: Constructor<GridConfig>? = null

  override fun toString(): String = buildString(32) {
    append("GeneratedJsonAdapter(").append("GridConfig").append(')')
  }

  override fun fromJson(reader: JsonReader): GridConfig {
    var maxItemsInRow: Int? = null
    var alignment: String? = null
    var gridAlignment: String? = null
    var verticalSpacing: Double? = null
    var horizontalSpacing: Double? = null
    var width: Double? = null

    reader.beginObject()
    var mask = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          maxItemsInRow = nullableIntAdapter.fromJson(reader)
          // An explicit null still clears the bit, so the stored null is passed through instead of
          // the default; here both are null.
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          alignment = stringAdapter.fromJson(reader)
          if (alignment == null) {
            throw Util.unexpectedNull("alignment", "alignment", reader)
          }
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          gridAlignment = stringAdapter.fromJson(reader)
          if (gridAlignment == null) {
            throw Util.unexpectedNull("gridAlignment", "grid_alignment", reader)
          }
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          verticalSpacing = nullableDoubleAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          horizontalSpacing = nullableDoubleAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          width = nullableDoubleAdapter.fromJson(reader)
          mask = mask and 0xffffffdf.toInt()
        }
      }
    }
    reader.endObject()
    // For example, {"alignment":"left"} leaves the mask at 0xfffffffd, so the reflective
    // constructor runs and gridAlignment gets its default "start" while the nullable fields get
    // null.
    if (mask == 0xffffffc0.toInt()) {
      return GridConfig(
        maxItemsInRow,
        alignment as String,
        gridAlignment as String,
        verticalSpacing,
        horizontalSpacing,
        width,
      )
    } else {
      // The nullable Int parameter is looked up as Integer::class.java rather than Integer.TYPE
      // because it is boxed; the extra Integer.TYPE parameter is the default mask.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<GridConfig> = this.constructorRef ?:
          GridConfig::class.java.getDeclaredConstructor(Integer::class.java, String::class.java,
          String::class.java, Double::class.javaObjectType, Double::class.javaObjectType,
          Double::class.javaObjectType, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(
        maxItemsInRow,
        alignment,
        gridAlignment,
        verticalSpacing,
        horizontalSpacing,
        width,
        mask,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: GridConfig?) {
    // Null models are refused; wrap this adapter with nullSafe() to emit null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("max_items_in_row")
    nullableIntAdapter.toJson(writer, value.maxItemsInRow)

    writer.name("alignment")
    stringAdapter.toJson(writer, value.alignment)

    writer.name("grid_alignment")
    stringAdapter.toJson(writer, value.gridAlignment)

    writer.name("vertical_spacing")
    nullableDoubleAdapter.toJson(writer, value.verticalSpacing)

    writer.name("horizontal_spacing")
    nullableDoubleAdapter.toJson(writer, value.horizontalSpacing)

    writer.name("width")
    nullableDoubleAdapter.toJson(writer, value.width)

    writer.endObject()
  }
}
