/*
 * Converts OpenMapsModel to and from a JSON object with the keys lat, long and url. fromJson reads
 * the keys in any order into locals and records in a bit mask which ones it saw. It then builds
 * the model either directly or through the constructor that fills in defaults. toJson always
 * writes all three names.
 */
package com.renvobex.juleo.models.dataModels.action

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OpenMapsModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OpenMapsModel>() {
  /**
   * The index of each name here must match the when branches in fromJson: lat is 0, long is 1 and
   * url is 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("lat", "long", "url")

  /**
   * One string adapter serves all three fields.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "lat")

  /**
   * Caches the reflective constructor lookup; if two threads race, the lookup only happens twice.
   */
  @Volatile
  private var constructorRef: Constructor<OpenMapsModel>? = null

  /**
   * The capacity 35 is the 21-character prefix, plus 13 for the class name, plus 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("OpenMapsModel").append(')') }

  public override fun fromJson(reader: JsonReader): OpenMapsModel {
    var lat: String? = null
    var long: String? = null
    var url: String? = null
    // With all bits set, every parameter uses its default. Reading a key clears its bit, even when
    // the value is JSON null.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          lat = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x1.inv()
        }
        1 -> {
          long = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x2.inv()
        }
        2 -> {
          url = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x4.inv()
        }
      }
    }
    reader.endObject()
    // For example, if only lat and url are present, the mask is 0xFFFFFFFA. That fails this test,
    // so long gets its default through the reflective path.
    if (mask == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return OpenMapsModel(
          lat = lat,
          long = long,
          url = url
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<OpenMapsModel> = this.constructorRef ?:
          OpenMapsModel::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
          it }
      // Set bits in mask tell the constructor which parameters to replace with their defaults, and
      // the trailing null fills the marker parameter.
      return localConstructor.newInstance(
          lat,
          long,
          url,
          mask,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: OpenMapsModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("lat")
    nullableStringAdapter.toJson(writer, value_.lat)
    writer.name("long")
    nullableStringAdapter.toJson(writer, value_.long)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value_.url)
    writer.endObject()
  }
}
