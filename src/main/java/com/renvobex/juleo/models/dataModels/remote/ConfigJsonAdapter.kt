/*
 * Converts Config to and from JSON with Moshi; the display value is parsed and written by the
 * Display adapter obtained from Moshi at construction. fromJson notes in bit 0 of a mask whether
 * display was read. It then calls either the primary constructor or the Kotlin defaults
 * constructor, which is looked up by reflection on first use and stored in constructorRef.
 */
package com.renvobex.juleo.models.dataModels.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ConfigJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Config>() {
  private val options: JsonReader.Options = JsonReader.Options.of("display")

  private val nullableDisplayAdapter: JsonAdapter<Display?> = moshi.adapter(Display::class.java,
      emptySet(), "display")

  /**
   * Stays null until the first object lacking display is parsed.
   */
  @Volatile
  private var constructorRef: Constructor<Config>? = null

  override fun fromJson(reader: JsonReader): Config {
    var display: Display? = null
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          display = nullableDisplayAdapter.fromJson(reader)
          // $mask is an inversed mask, because mask bit is 0 when property is present and has a value.
          mask = mask and 0x1.inv()
        }
      }
    }
    reader.endObject()
    // Example: {"display":null} clears bit 0, giving 0xfffffffe and the direct path; {} keeps -1
    // and takes the reflective path.
    return if (mask == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      Config(
          display = display
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<Config> = this.constructorRef ?:
          Config::class.java.getDeclaredConstructor(Display::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          /* display = */ display,
          /* mask0 = */ mask,
          /* constructorMarker = */ null
      
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: Config?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("display")
    // A null display is dropped from the output unless the writer serializes nulls.
    nullableDisplayAdapter.toJson(writer, value.display)
    writer.endObject()
  }

  /**
   * 28 is the length of GeneratedJsonAdapter(Config).
   */
  public override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Config").append(')') }
}
