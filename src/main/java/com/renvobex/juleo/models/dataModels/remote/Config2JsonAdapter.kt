/*
 * Converts Config2 to and from JSON with Moshi, delegating the nested display object to the
 * Display2 adapter taken from the Moshi instance. fromJson tracks in a one-bit mask whether
 * display appeared. It then builds Config2 through the primary constructor or, if display was
 * missing, through the cached reflective defaults constructor.
 */
package com.renvobex.juleo.models.dataModels.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Config2JsonAdapter(
  moshi: Moshi
) : JsonAdapter<Config2>() {
  private val options: JsonReader.Options = JsonReader.Options.of("display")

  private val nullableDisplay2Adapter: JsonAdapter<Display2?> = moshi.adapter(Display2::class.java,
      emptySet(), "display")

  @Volatile
  private var constructorRef: Constructor<Config2>? = null

  override fun fromJson(reader: JsonReader): Config2 {
    var display: Display2? = null
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys and their values, however deeply nested, are skipped, so extra fields do
          // not break parsing.
          reader.skipValue()
        }
        0 -> {
          // A repeated display key overwrites the earlier value; its bit is already cleared.
          display = nullableDisplay2Adapter.fromJson(reader)
          // $mask is an inversed mask, because mask bit is 0 when property is present and has a value.
          mask = mask and 0x1.inv()
        }
      }
    }
    reader.endObject()
    return if (mask == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      Config2(
          display = display
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<Config2> = this.constructorRef ?:
          Config2::class.java.getDeclaredConstructor(Display2::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Bit 0 still set tells the constructor to use display's declared default instead of the
      // null passed here.
      localConstructor.newInstance(
          /* display = */ display,
          /* mask0 = */ mask,
          /* constructorMarker = */ null
      
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: Config2?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("display")
    nullableDisplay2Adapter.toJson(writer, value.display)
    writer.endObject()
  }

  /**
   * 29 is the length of GeneratedJsonAdapter(Config2).
   */
  public override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Config2").append(')') }
}
