/*
 * Converts AutoCompleteConfig to and from JSON. A nullable String adapter handles text_field_id,
 * url and type, and non-null Int and Double adapters handle text_length and debounce_time.
 * fromJson collects values into locals while a bitmask records which of the five keys appeared. A
 * JSON null for either numeric key throws instead of falling back. When a key is missing, a cached
 * reflective Kotlin defaults constructor applies the class defaults: 3 and 0.05 for the numbers
 * and null for the strings.
 */
package com.renvobex.juleo.models.dataModels.screens

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AutoCompleteConfigJsonAdapter(moshi: Moshi) : JsonAdapter<AutoCompleteConfig>() {
  private val options: JsonReader.Options = JsonReader.Options.of("text_field_id", "text_length",
      "url", "type", "debounce_time")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "textFieldId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "textLength")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "debounceTime")

  /**
   * Found by reflection on the first read that misses a key, then reused by later reads.
   */
  @Volatile
  private var constructorRef: Constructor<AutoCompleteConfig>? = null

  override fun toJson(writer: JsonWriter, config: AutoCompleteConfig?) {
    if (config == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("text_field_id")
    nullableStringAdapter.toJson(writer, config.textFieldId)

    writer.name("text_length")
    intAdapter.toJson(writer, config.textLength)

    writer.name("url")
    nullableStringAdapter.toJson(writer, config.url)

    writer.name("type")
    nullableStringAdapter.toJson(writer, config.type)

    writer.name("debounce_time")
    doubleAdapter.toJson(writer, config.debounceTime)

    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): AutoCompleteConfig {
    var textFieldId: String? = null
    // 0 and 0.0 are only placeholders. When text_length or debounce_time is absent, its mask bit
    // stays set and the defaults constructor uses 3 or 0.05 instead.
    var textLength: Int = 0
    var url: String? = null
    var type: String? = null
    var debounceTime: Double = 0.0
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          textFieldId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x0001.inv()
        }
        1 -> {
          // A text_length that is present but null fails here rather than taking the default 3,
          // because the key still counts as present.
          textLength = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("textLength",
              "text_length", reader)
          mask0 = mask0 and 0x0002.inv()
        }
        2 -> {
          url = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x0004.inv()
        }
        3 -> {
          type = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x0008.inv()
        }
        4 -> {
          debounceTime = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("debounceTime",
              "debounce_time", reader)
          mask0 = mask0 and 0x0010.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For {"text_field_id":"q"} only bit 0 is cleared, giving 0xfffffffe rather than 0xffffffe0.
    // The result has textLength 3, debounceTime 0.05, and url and type null.
    @Suppress("DEPRECATION")
    if (mask0 == 0xffffffe0.toInt()) {
      // All parameters were present.
      return AutoCompleteConfig(
          textFieldId = textFieldId,
          textLength = textLength,
          url = url,
          type = type,
          debounceTime = debounceTime
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor with the defaults mask.
      val localConstructor = this.constructorRef ?:
          AutoCompleteConfig::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaPrimitiveType, String::class.java, String::class.java,
          Double::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      // Values follow declaration order, then the mask, then null for the
      // DEFAULT_CONSTRUCTOR_MARKER slot.
      return localConstructor.newInstance(
          textFieldId,
          textLength,
          url,
          type,
          debounceTime,
          mask0,
          null
      )
    }
  }

  /**
   * 40 is 21 for the prefix, 18 for the class name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("AutoCompleteConfig").append(')') }
}
