/*
 * Converts HeadingModel to and from a JSON object with the keys title, component, component_2 and
 * alignment, handing each value to an adapter taken from the Moshi instance. While reading, a bit
 * mask records which keys appeared. If all four are present, the primary constructor is called
 * directly. Otherwise a reflective default-argument constructor receives the mask, so absent
 * values take their defaults.
 */
package com.renvobex.juleo.models.dataModels.snippets

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.internal.Util
import com.renvobex.juleo.models.dataModels.components.TextModel
import java.lang.reflect.Constructor

class HeadingModelJsonAdapter(moshi: Moshi) : JsonAdapter<HeadingModel>() {
  /**
   * selectName returns the index in this list, so the when branches 0 to 3 must keep this order.
   */
  private val options: Options = Options.of("title", "component",
      "component_2", "alignment")

  private val nullableTextModelAdapter: JsonAdapter<TextModel?> =
      moshi.adapter<TextModel?>(TextModel::class.java, emptySet(), "title")

  private val nullableComponentModelAdapter: JsonAdapter<ComponentModel?> =
      moshi.adapter<ComponentModel?>(ComponentModel::class.java, emptySet(), "component1")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter<String>(String::class.java, emptySet(), "alignment")

  /**
   * This is looked up lazily and then cached. Volatile lets other threads see the stored
   * reference, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<HeadingModel>? = null

  public override fun fromJson(reader: JsonReader): HeadingModel {
    var title: TextModel? = null
    var component1: ComponentModel? = null
    var component2: ComponentModel? = null
    var alignment: String? = null
    // Every bit starts set, and reading key n clears bit n. Bits still set tell the
    // default-argument constructor which parameters take defaults.
    var mask0 = -1
    reader.beginObject()

    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown keys are skipped together with their values.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          title = this.nullableTextModelAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          component1 = this.nullableComponentModelAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          component2 = this.nullableComponentModelAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          alignment = this.stringAdapter.fromJson(reader)
          // An explicit null for alignment is rejected, unlike the nullable title and components.
          if (alignment == null) {
            throw Util.unexpectedNull("alignment", "alignment", reader)
          }
          mask0 = mask0 and 0x00000008.inv()
        }
      }
    }
    reader.endObject()
    // This holds only when all four low bits are cleared. For example, reading only title and
    // alignment leaves -10 rather than -16, so the reflective path runs with bits 1 and 2 set.
    if (mask0 == 0x0000000F.inv()) {
      // constructor-call optimization!
      return HeadingModel(title, component1, component2, alignment as String)
    } else {
      // default constructor mask!
      val localConstructor: Constructor<HeadingModel>? = this.constructorRef
              ?: HeadingModel::class.java.getDeclaredConstructor(TextModel::class.java,
              ComponentModel::class.java, ComponentModel::class.java, kotlin.String::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also {
                this.constructorRef = it	}

      // The trailing null fills the marker parameter that identifies this constructor.
      return localConstructor!!.newInstance(title, component1, component2, alignment,
          mask0, null)
    }
  }

  public override fun toJson(writer: JsonWriter, value_: HeadingModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("title")
    this.nullableTextModelAdapter.toJson(writer, value_.title)
    writer.name("component")
    this.nullableComponentModelAdapter.toJson(writer, value_.component1)
    writer.name("component_2")
    this.nullableComponentModelAdapter.toJson(writer, value_.component2)
    writer.name("alignment")
    this.stringAdapter.toJson(writer, value_.alignment)
    writer.endObject()
  }

  public override fun toString(): String =
       buildString(34) { append("GeneratedJsonAdapter(").append("HeadingModel").append(')') }
}
