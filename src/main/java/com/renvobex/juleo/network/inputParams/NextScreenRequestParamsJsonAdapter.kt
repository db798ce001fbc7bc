/*
 * Converts NextScreenRequestParams to and from a JSON object keyed current_screen, permissions,
 * deep_link and update_device_info. fromJson tracks the three defaulted keys in a bitmask. When
 * all three appeared, it calls the constructor directly; otherwise a cached defaults constructor,
 * found by reflection, fills the absent ones. current_screen has no default and must be present in
 * either path.
 */
package com.renvobex.juleo.network.inputParams

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "ktSystemCallsDetector")
class NextScreenRequestParamsJsonAdapter(moshi: Moshi) :
    JsonAdapter<NextScreenRequestParams>() {
  private val options: JsonReader.Options = JsonReader.Options.of("current_screen", "permissions",
      "deep_link", "update_device_info")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "currentScreen")

  /**
   * Separate nullable adapters let permissions and deep_link accept an explicit JSON null, unlike
   * current_screen and update_device_info.
   */
  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "permissions")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "deepLink")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "updateDeviceInfo")

  @Volatile
  private var constructorRef: Constructor<NextScreenRequestParams>? = null

  override fun fromJson(reader: JsonReader): NextScreenRequestParams {
    var currentScreen: String? = null
    var permissions: List<String>? = null
    var deepLink: String? = null
    var updateDeviceInfo: Boolean? = false
    // Bit 0 belongs to current_screen, which has no default, so it is never cleared; bits 1 to 3
    // are cleared as permissions, deep_link and update_device_info are read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          currentScreen = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currentScreen", "current_screen", reader)
        }
        1 -> {
          // An explicit null clears the bit, so the property becomes null rather than its default
          // list.
          permissions = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          deepLink = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          updateDeviceInfo = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updateDeviceInfo", "update_device_info", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffff1 is all bits set except bits 1 to 3. Example: {"current_screen":"home"} leaves
    // mask0 at -1, so the defaults path gives an empty permissions list, the default deep_link and
    // updateDeviceInfo false.
    return if (mask0 == 0xfffffff1.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      NextScreenRequestParams(
          currentScreen = currentScreen ?: throw Util.missingProperty("currentScreen", "current_screen", reader),
          permissions = permissions,
          deepLink = deepLink,
          updateDeviceInfo = updateDeviceInfo as Boolean
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<NextScreenRequestParams> =
          this.constructorRef ?:
              NextScreenRequestParams::class.java.getDeclaredConstructor(String::class.java,
              List::class.java, String::class.java, Boolean::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
      // current_screen is checked while the arguments are built, so a missing key throws
      // missingProperty before the constructor runs.
      localConstructor.newInstance(
          currentScreen ?: throw Util.missingProperty("currentScreen", "current_screen", reader),
          permissions,
          deepLink,
          updateDeviceInfo,
          mask0,
          null
      )
    }
  }

  /**
   * All four keys are always written; nulls in permissions or deep_link go through the nullable
   * adapters.
   */
  override fun toJson(writer: JsonWriter, value: NextScreenRequestParams?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("current_screen")
    stringAdapter.toJson(writer, value.currentScreen)
    writer.name("permissions")
    nullableListOfStringAdapter.toJson(writer, value.permissions)
    writer.name("deep_link")
    nullableStringAdapter.toJson(writer, value.deepLink)
    writer.name("update_device_info")
    booleanAdapter.toJson(writer, value.updateDeviceInfo)
    writer.endObject()
  }

  /**
   * 45 = 21 prefix characters + 23 for the class name + 1.
   */
  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("NextScreenRequestParams").append(')') }
}
