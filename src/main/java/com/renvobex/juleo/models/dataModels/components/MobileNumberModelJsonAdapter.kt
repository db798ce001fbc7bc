/*
 * Reads and writes MobileNumberModel as a JSON object with five keys, using three delegate
 * adapters from the given Moshi instance, one of them shared by all TextModel fields. fromJson
 * tracks the keys it saw in a bit mask and falls back to a cached reflective defaults constructor
 * whenever one is missing. toJson emits all five keys in a fixed order.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/** Moshi adapter for [MobileNumberModel]. */
class MobileNumberModelJsonAdapter(moshi: Moshi) : JsonAdapter<MobileNumberModel>() {
    private val options = JsonReader.Options.of("title", "subtitle", "country_picker_button", "text_field", "bottom_label")

    /**
     * The trailing name only labels this lookup; the same adapter also serves subtitle and
     * bottom_label.
     */
    private val nullableTextModelAdapter = moshi.adapter<TextModel?>(TextModel::class.java, emptySet(), "title")
    private val nullableCountryPickerButtonModelAdapter = moshi.adapter<CountryPickerButtonModel?>(CountryPickerButtonModel::class.java, emptySet(), "countryPickerButton")
    private val nullableTextFieldModelAdapter = moshi.adapter<TextFieldModel?>(TextFieldModel::class.java, emptySet(), "textField")

    @Volatile
    private var constructorRef: Constructor<MobileNumberModel>? = null

    override fun toJson(writer: JsonWriter, value: MobileNumberModel?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // Whether a null field value keeps its key in the output depends on the writer's
        // serializeNulls setting.
        writer.beginObject()
        writer.name("title"); nullableTextModelAdapter.toJson(writer, value.title)
        writer.name("subtitle"); nullableTextModelAdapter.toJson(writer, value.subtitle)
        writer.name("country_picker_button"); nullableCountryPickerButtonModelAdapter.toJson(writer, value.countryPickerButton)
        writer.name("text_field"); nullableTextFieldModelAdapter.toJson(writer, value.textField)
        writer.name("bottom_label"); nullableTextModelAdapter.toJson(writer, value.bottomLabel)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): MobileNumberModel {
        var title: TextModel? = null
        var subtitle: TextModel? = null
        var countryPickerButton: CountryPickerButtonModel? = null
        var textField: TextFieldModel? = null
        var bottomLabel: TextModel? = null
        // Bits 1, 2, 4, 8 and 16 stand for title, subtitle, country_picker_button, text_field and
        // bottom_label, and reading a key clears its bit. A repeated key just overwrites the
        // value, and unknown keys are skipped. With every key present the mask is ~31, which is
        // 0xffffffe0.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> { title = nullableTextModelAdapter.fromJson(reader); mask = mask and 1.inv() }
                1 -> { subtitle = nullableTextModelAdapter.fromJson(reader); mask = mask and 2.inv() }
                2 -> { countryPickerButton = nullableCountryPickerButtonModelAdapter.fromJson(reader); mask = mask and 4.inv() }
                3 -> { textField = nullableTextFieldModelAdapter.fromJson(reader); mask = mask and 8.inv() }
                4 -> { bottomLabel = nullableTextModelAdapter.fromJson(reader); mask = mask and 16.inv() }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // All five fields were read: no defaults needed
        if (mask == 0xffffffe0.toInt()) return MobileNumberModel(title, subtitle, countryPickerButton, textField, bottomLabel)
        // Reflection happens only on the first incomplete object, and later calls reuse
        // constructorRef. The extra Int and marker parameters are the ones Kotlin adds to
        // constructors with default values.
        val ctor = constructorRef ?: MobileNumberModel::class.java.getDeclaredConstructor(
            TextModel::class.java, TextModel::class.java, CountryPickerButtonModel::class.java, TextFieldModel::class.java,
            TextModel::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // For example, JSON holding only title leaves the mask at -2, so the other four parameters
        // get their defaults, here null.
        return ctor.newInstance(title, subtitle, countryPickerButton, textField, bottomLabel, mask, null)
    }

    override fun toString(): String = buildString(39) { append("GeneratedJsonAdapter(").append("MobileNumberModel").append(')') }
}
