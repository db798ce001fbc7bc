/*
 * Reads and writes PaddingModel as a JSON object with Moshi. Reading matches each key against a
 * fixed option list, parses its number with one shared Double adapter and records in a bit mask
 * which of the seven fields appeared. When every field appeared, the constructor is called
 * directly; otherwise a cached defaults constructor fills in the missing ones. Writing always
 * emits all seven keys.
 */
package com.renvobex.juleo.models.dataModels.properties

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

public class PaddingModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PaddingModel>() {
  /**
   * The position of each name here is the index that selectName returns, so this order must match
   * the branches in fromJson and the mask bits.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("all", "horizontal", "vertical",
      "top", "leading", "bottom", "trailing")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "all")

  /**
   * Volatile so that a constructor found by one thread is visible to others; if two threads race,
   * each may look it up and store the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<PaddingModel>? = null

  public override fun fromJson(reader: JsonReader): PaddingModel {
    // Locals start at 0.0 only so that non-null placeholders can be passed to the defaults
    // constructor; the mask, not these values, decides which fields take their declared defaults.
    var all: Double? = 0.0
    var horizontal: Double? = 0.0
    var vertical: Double? = 0.0
    var top: Double? = 0.0
    var leading: Double? = 0.0
    var bottom: Double? = 0.0
    var trailing: Double? = 0.0
    // Starts with every bit set; bit i is cleared once the field at option index i has been read,
    // so a set bit means that key was absent.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown keys are skipped together with their values, so extra JSON fields do not fail
      // parsing.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          all = doubleAdapter.fromJson(reader)
          // An explicit JSON null is rejected rather than falling back to the default.
          if (all == null) {
            throw Util.unexpectedNull("all", "all", reader)
          }
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          horizontal = doubleAdapter.fromJson(reader)
          if (horizontal == null) {
            throw Util.unexpectedNull("horizontal", "horizontal", reader)
          }
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          vertical = doubleAdapter.fromJson(reader)
          if (vertical == null) {
            throw Util.unexpectedNull("vertical", "vertical", reader)
          }
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          top = doubleAdapter.fromJson(reader)
          if (top == null) {
            throw Util.unexpectedNull("top", "top", reader)
          }
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          leading = doubleAdapter.fromJson(reader)
          if (leading == null) {
            throw Util.unexpectedNull("leading", "leading", reader)
          }
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          bottom = doubleAdapter.fromJson(reader)
          if (bottom == null) {
            throw Util.unexpectedNull("bottom", "bottom", reader)
          }
          mask0 = mask0 and 0x00000020.inv()
        }
        6 -> {
          trailing = doubleAdapter.fromJson(reader)
          if (trailing == null) {
            throw Util.unexpectedNull("trailing", "trailing", reader)
          }
          mask0 = mask0 and 0x00000040.inv()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // 0xffffff80 has only the low seven bits clear, which means all seven keys were present. For
    // example, {"all":4} clears only bit 0, giving 0xfffffffe, so it takes the reflective path.
    if (mask0 == 0xffffff80.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return PaddingModel(
        all = all!!, 
        horizontal = horizontal!!, 
        vertical = vertical!!, 
        top = top!!, 
        leading = leading!!, 
        bottom = bottom!!, 
        trailing = trailing!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<PaddingModel> = this.constructorRef ?:
          PaddingModel::class.java.getDeclaredConstructor(Double::class.javaPrimitiveType,
          Double::class.javaPrimitiveType, Double::class.javaPrimitiveType,
          Double::class.javaPrimitiveType, Double::class.javaPrimitiveType,
          Double::class.javaPrimitiveType, Double::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The constructor takes the seven doubles, the mask and a marker argument; set bits in the
      // mask make it ignore the matching placeholder and use the field's declared default.
      return localConstructor.newInstance(
          all,
          horizontal,
          vertical,
          top,
          leading,
          bottom,
          trailing,
          mask0,
          null
      )
    }
  }

  /**
   * Null is rejected here; every field is written even when it is 0.0, so the output always
   * carries all seven keys in the fixed order.
   */
  public override fun toJson(writer: JsonWriter, value_: PaddingModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("all")
    doubleAdapter.toJson(writer, value_.all)
    writer.name("horizontal")
    doubleAdapter.toJson(writer, value_.horizontal)
    writer.name("vertical")
    doubleAdapter.toJson(writer, value_.vertical)
    writer.name("top")
    doubleAdapter.toJson(writer, value_.top)
    writer.name("leading")
    doubleAdapter.toJson(writer, value_.leading)
    writer.name("bottom")
    doubleAdapter.toJson(writer, value_.bottom)
    writer.name("trailing")
    doubleAdapter.toJson(writer, value_.trailing)
    writer.endObject()
  }

  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("PaddingModel").append(')') }
}
