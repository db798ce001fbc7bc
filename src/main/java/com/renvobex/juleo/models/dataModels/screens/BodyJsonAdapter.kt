/*
 * Reads and writes Body as a JSON object whose only key is layout, handing the value to a
 * LayoutModel adapter from Moshi. Whether that key was present is tracked in a single mask bit.
 * That bit decides between the direct constructor and a cached defaults constructor found by
 * reflection.
 */
package com.renvobex.juleo.models.dataModels.screens

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.renvobex.juleo.models.dataModels.layouts.LayoutModel
import java.lang.reflect.Constructor

class BodyJsonAdapter(
    moshi: Moshi,
  ) : JsonAdapter<Body>() {
  private val options: JsonReader.Options = JsonReader.Options.of("layout")

  private val nullableLayoutModelAdapter: JsonAdapter<LayoutModel?> =
      moshi.adapter(LayoutModel::class.java, emptySet(), "layout")

  @Volatile
  private var constructorRef: Constructor<Body>? = null

  /**
   * Capacity 26 is the exact length: 21 characters of prefix, four of the name and the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Body").append(')')
  }

  override fun fromJson(reader: JsonReader): Body {
      var layout: LayoutModel? = null
      var mask0 = -1
      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
              0 -> {
                  layout = nullableLayoutModelAdapter.fromJson(reader)
                  // Sets the mask outright instead of clearing a bit, which gives the same value
                  // because only bit 0 is tracked.
                  mask0 = 0xfffffffe.toInt()
              }

              -1 -> {
                  reader.skipName()
                  reader.skipValue()
              }
            }
        }
      reader.endObject()
      // Layout was read: use the primary constructor, otherwise let the synthetic one fill in the default.
      if (mask0 == 0xfffffffe.toInt()) {
          return Body(layout)
      }
      // Example: JSON without layout leaves the mask at -1, so the set bit 0 makes the constructor
      // use the declared default, null.
      val localConstructor: Constructor<Body> = this.constructorRef ?:
      (Body::class.java.getDeclaredConstructor(LayoutModel::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it
          })
      return localConstructor.newInstance(layout, mask0, null)
  }

  override fun toJson(writer: JsonWriter, body: Body?) {
      if (body == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

      writer.beginObject()
      writer.name("layout")
      nullableLayoutModelAdapter.toJson(writer, body.layout)

        writer.endObject()
    }
}
