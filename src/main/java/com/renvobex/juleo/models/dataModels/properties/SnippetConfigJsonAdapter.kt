/*
 * Converts SnippetConfig to and from JSON with Moshi. fromJson reads fields through per-type
 * delegate adapters and tracks in a bitmask which optional fields appeared. It then builds the
 * instance either directly or through Kotlin's default-arguments constructor, which is found once
 * by reflection and cached in constructorRef.
 */
package com.renvobex.juleo.models.dataModels.properties

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class SnippetConfigJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SnippetConfig>() {
  /**
   * Index order matters: selectName returns 0 for snippet_type, 1 for id, 2 for
   * conditional_config, and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("snippet_type", "id",
      "conditional_config")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "snippetType")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val nullableConditionalConfigAdapter: JsonAdapter<ConditionalConfig?> =
      moshi.adapter(ConditionalConfig::class.java, emptySet(),
      "conditionalConfig")

  @Volatile
  private var constructorRef: Constructor<SnippetConfig>? = null

  override fun toString(): String = "GeneratedJsonAdapter(SnippetConfig)"

  public override fun fromJson(reader: JsonReader): SnippetConfig {
    var snippetType: String? = null
    var id: String? = null
    var conditionalConfig: ConditionalConfig? = null
    // All bits start set. Reading id clears 0x2 and reading conditional_config clears 0x4, and any
    // bit still set makes the constructor use that parameter's default. snippet_type needs no bit
    // because it has no default.
    var mask0: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // An explicit null fails here, while a missing key fails after the loop through
        // missingProperty.
        0 -> snippetType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("snippetType",
            "snippet_type", reader)
        1 -> {
          id = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        // API field "conditional_config"
        2 -> {
          conditionalConfig = nullableConditionalConfigAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
      }
    }
    reader.endObject()
    // -7 is ~0x6, meaning both optional fields appeared. Example: a body with only snippet_type
    // and id leaves mask at -3, so the reflective path runs and conditionalConfig takes its
    // default null.
    if (mask0 == -7) {
      return SnippetConfig(
        snippetType = snippetType ?: throw Util.missingProperty("snippetType", "snippet_type", reader),
        id = id,
        conditionalConfig = conditionalConfig
      )
    } else {
      val localConstructor: Constructor<SnippetConfig> = this.constructorRef
          ?: SnippetConfig::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, ConditionalConfig::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          snippetType ?: throw Util.missingProperty("snippetType", "snippet_type", reader), 
          id, 
          conditionalConfig, 
          mask0, 
          null)
    }
  }

  /**
   * Every name is written even when its value is null; whether those nulls reach the output
   * depends on the writer's serializeNulls setting.
   */
  public override fun toJson(writer: JsonWriter, value_: SnippetConfig?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("snippet_type")
    stringAdapter.toJson(writer, value_.snippetType)
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("conditional_config")
    nullableConditionalConfigAdapter.toJson(writer, value_.conditionalConfig)
    writer.endObject()
  }
}
