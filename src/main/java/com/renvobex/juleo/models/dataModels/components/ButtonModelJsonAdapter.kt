/*
 * Reads and writes ButtonModel as JSON through Moshi, using child adapters for the field types,
 * obtained once from the Moshi instance at construction. fromJson starts each local at the default
 * the data class declares and overwrites only the keys that are present, so a missing key keeps
 * its default. It builds the model after the object closes. toJson always writes all twelve keys
 * in a fixed order.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.properties.IconModel
import com.renvobex.juleo.models.dataModels.properties.PaddingModel

class ButtonModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ButtonModel>() {
  /**
   * Each option's position is the index that selectName returns in fromJson, so 0 is "id" and 9 is
   * "properties", and reordering this list means renumbering those when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "size", "padding", "type",
      "title", "icon", "is_disabled", "button_state", "click_action", "properties",
      "disabled_properties", "loading_properties")

  /**
   * Used for both required fields, id and size, and a JSON null it returns is rejected in fromJson
   * rather than stored.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val nullablePaddingModelAdapter: JsonAdapter<PaddingModel?> =
      moshi.adapter(PaddingModel::class.java, emptySet(), "padding")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "type")

  private val nullableTextModelAdapter: JsonAdapter<TextModel?> =
      moshi.adapter(TextModel::class.java, emptySet(), "title")

  private val nullableIconModelAdapter: JsonAdapter<IconModel?> =
      moshi.adapter(IconModel::class.java, emptySet(), "icon")

  /**
   * The Boolean and Int adapters serve is_disabled and button_state, which are non-nullable, so a
   * JSON null for either makes fromJson throw.
   */
  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "isDisabled")

  private val intAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.java, emptySet(), "buttonState")

  private val nullableClickActionModelAdapter: JsonAdapter<ClickActionModel?> =
      moshi.adapter(ClickActionModel::class.java, emptySet(), "clickAction")

  /**
   * A single adapter covers all three ButtonProperties fields because they share one type.
   */
  private val nullableButtonPropertiesAdapter: JsonAdapter<ButtonProperties?> =
      moshi.adapter(ButtonProperties::class.java, emptySet(), "defaultProperties")

  override fun fromJson(reader: JsonReader): ButtonModel {
    // These starting values must match the ButtonModel defaults, so an object without "size" still
    // yields "large", and a changed default there needs the same change here.
    var id: String = "1"
    var size: String = "large"
    var padding: PaddingModel? = null
    var type: String? = null
    var title: TextModel? = null
    var icon: IconModel? = null
    var isDisabled: Boolean = false
    var buttonState: Int = 1
    var clickAction: ClickActionModel? = null
    var defaultProperties: ButtonProperties? = null
    var disabledProperties: ButtonProperties? = null
    var loadingProperties: ButtonProperties? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for id or size throws, with both the property and JSON names, instead
        // of falling back to the default.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> size = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size", "size",
            reader)
        // Nullable fields store an explicit JSON null, which ends up the same as leaving the key
        // out.
        2 -> padding = nullablePaddingModelAdapter.fromJson(reader)
        3 -> type = nullableStringAdapter.fromJson(reader)
        4 -> title = nullableTextModelAdapter.fromJson(reader)
        5 -> icon = nullableIconModelAdapter.fromJson(reader)
        6 -> isDisabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isDisabled",
            "is_disabled", reader)
        // Any integer is accepted, and buttonStatus later treats codes outside 0 to 2 as ENABLED.
        7 -> buttonState = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("buttonState",
            "button_state", reader)
        8 -> clickAction = nullableClickActionModelAdapter.fromJson(reader)
        9 -> defaultProperties = nullableButtonPropertiesAdapter.fromJson(reader)
        10 -> disabledProperties = nullableButtonPropertiesAdapter.fromJson(reader)
        11 -> loadingProperties = nullableButtonPropertiesAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, nested objects and arrays included, so extra keys
          // in the input do not stop parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The model is created only after endObject succeeds, so a truncated object throws before any
    // ButtonModel exists.
    return ButtonModel(
        id = id,
        size = size,
        padding = padding,
        type = type,
        title = title,
        icon = icon,
        isDisabled = isDisabled,
        buttonState = buttonState,
        clickAction = clickAction,
        defaultProperties = defaultProperties,
        disabledProperties = disabledProperties,
        loadingProperties = loadingProperties,
    )
  }

  override fun toJson(writer: JsonWriter, value: ButtonModel?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys use the JSON names in the same order as the options list, so defaultProperties goes out
    // under "properties".
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("size")
    stringAdapter.toJson(writer, value.size)
    writer.name("padding")
    nullablePaddingModelAdapter.toJson(writer, value.padding)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value.type)
    writer.name("title")
    nullableTextModelAdapter.toJson(writer, value.title)
    writer.name("icon")
    nullableIconModelAdapter.toJson(writer, value.icon)
    writer.name("is_disabled")
    booleanAdapter.toJson(writer, value.isDisabled)
    writer.name("button_state")
    intAdapter.toJson(writer, value.buttonState)
    writer.name("click_action")
    nullableClickActionModelAdapter.toJson(writer, value.clickAction)
    writer.name("properties")
    nullableButtonPropertiesAdapter.toJson(writer, value.defaultProperties)
    writer.name("disabled_properties")
    nullableButtonPropertiesAdapter.toJson(writer, value.disabledProperties)
    writer.name("loading_properties")
    nullableButtonPropertiesAdapter.toJson(writer, value.loadingProperties)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ButtonModel)"
}
