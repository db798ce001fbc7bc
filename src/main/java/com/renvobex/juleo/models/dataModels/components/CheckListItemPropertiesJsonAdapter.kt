/*
 * Reads and writes CheckListItemProperties as a JSON object with optional icon and title keys,
 * handing each value to adapters obtained from the supplied Moshi. fromJson records which keys
 * appeared in a bit mask. When both appeared it calls the primary constructor; otherwise it uses a
 * cached Kotlin default-arguments constructor so omitted fields take their declared defaults.
 * toJson writes both keys every time, even for null values.
 */
package com.renvobex.juleo.models.dataModels.components

import com.renvobex.juleo.models.dataModels.properties.IconModel
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CheckListItemPropertiesJsonAdapter(moshi: Moshi) : JsonAdapter<CheckListItemProperties>() {
  /**
   * selectName returns index 0 for icon, 1 for title, and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("icon", "title")

  private val nullableIconModelAdapter: JsonAdapter<IconModel?> =
      moshi.adapter(IconModel::class.java, emptySet(), "icon")

  private val nullableTextModelAdapter: JsonAdapter<TextModel?> =
      moshi.adapter(TextModel::class.java, emptySet(), "title")

  /**
   * Filled on the first reflective lookup and reused afterwards; a race between threads only
   * repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<CheckListItemProperties>? = null

  override fun fromJson(reader: JsonReader): CheckListItemProperties {
    var icon: IconModel? = null
    var title: TextModel? = null
    // Each cleared bit marks a property that was present in the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          icon = nullableIconModelAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          title = nullableTextModelAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -1 with bits 0 and 1 cleared is -4, meaning both keys were read, even if their values were
    // JSON null.
    if (mask0 == -4) {
      return CheckListItemProperties(icon, title)
    }
    // Missing properties fall back to their defaults through the synthetic constructor.
    val localConstructor: Constructor<CheckListItemProperties> = this.constructorRef
        ?: CheckListItemProperties::class.java.getDeclaredConstructor(IconModel::class.java,
            TextModel::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
    // Set bits tell the default-arguments constructor which parameters to replace with defaults;
    // for example, reading only title gives mask -3, so icon defaults.
    return localConstructor.newInstance(icon, title, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: CheckListItemProperties?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("icon")
    nullableIconModelAdapter.toJson(writer, value.icon)
    writer.name("title")
    nullableTextModelAdapter.toJson(writer, value.title)
    writer.endObject()
  }

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("CheckListItemProperties").append(')')
    }
}
