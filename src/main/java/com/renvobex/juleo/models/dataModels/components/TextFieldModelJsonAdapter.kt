package com.renvobex.juleo.models.dataModels.components

import com.renvobex.juleo.models.dataModels.properties.PaddingModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TextFieldModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TextFieldModel>() {
    /**
     * The index of each name here is the branch number in fromJson and the bit of its property in
     * the mask.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "is_multi_line", "min_lines", "max_lines", "text", "alignment", "request_focus", "label", "error_label", "validation_regex", "max_character_limit", "take_last", "padding", "max_paste_limit", "error_state", "labels", "keyboard_type", "is_disabled", "show_error", "properties", "focus_properties", "un_focus_properties", "disabled_properties", "error_properties")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "isMultiLine")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "minLines")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "alignment")

    private val nullableTextModelAdapter: JsonAdapter<TextModel?> =
        moshi.adapter(TextModel::class.java, emptySet(), "label")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "maxCharacterLimit")

    private val paddingModelAdapter: JsonAdapter<PaddingModel> =
        moshi.adapter(PaddingModel::class.java, emptySet(), "padding")

    private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java), emptySet(), "labels")

    private val textFieldPropertiesAdapter: JsonAdapter<TextFieldProperties> =
        moshi.adapter(TextFieldProperties::class.java, emptySet(), "defaultProperties")

    @Volatile
    private var constructorRef: Constructor<TextFieldModel>? = null

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("TextFieldModel").append(')')
    }

    override fun fromJson(reader: JsonReader): TextFieldModel {
        // The primitive properties start from placeholders, never read while their bit stays set,
        // because the synthetic constructor takes primitives.
        var id: String? = null
        var isMultiLine: Boolean? = false
        var minLines: Int? = 0
        var maxLines: Int? = 0
        var text: String? = null
        var alignment: String? = null
        var requestFocus: Boolean? = false
        var label: TextModel? = null
        var errorLabel: TextModel? = null
        var validationRegex: String? = null
        var maxCharacterLimit: Int? = null
        var takeLast: Boolean? = false
        var padding: PaddingModel? = null
        var maxPasteLimit: Int? = null
        var errorState: String? = null
        var labels: Map<String, String>? = null
        var keyboardType: String? = null
        var isDisabled: Boolean? = false
        var showError: Boolean? = false
        var defaultProperties: TextFieldProperties? = null
        var focusProperties: TextFieldProperties? = null
        var unFocusProperties: TextFieldProperties? = null
        var disabledProperties: TextFieldProperties? = null
        var errorProperties: TextFieldProperties? = null
        // A bit still set means its key was absent, so the property keeps its declared default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    isMultiLine = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isMultiLine", "is_multi_line", reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    minLines = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("minLines", "min_lines", reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    maxLines = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("maxLines", "max_lines", reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    text = nullableStringAdapter.fromJson(reader)
                }
                5 -> {
                    alignment = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("alignment", "alignment", reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                6 -> {
                    requestFocus = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("requestFocus", "request_focus", reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }
                7 -> {
                    label = nullableTextModelAdapter.fromJson(reader)
                }
                8 -> {
                    errorLabel = nullableTextModelAdapter.fromJson(reader)
                }
                9 -> {
                    validationRegex = nullableStringAdapter.fromJson(reader)
                }
                10 -> {
                    maxCharacterLimit = nullableIntAdapter.fromJson(reader)
                }
                11 -> {
                    takeLast = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("takeLast", "take_last", reader)
                    mask0 = mask0 and (1 shl 11).inv()
                }
                12 -> {
                    padding = paddingModelAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("padding", "padding", reader)
                    mask0 = mask0 and (1 shl 12).inv()
                }
                13 -> {
                    maxPasteLimit = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 13).inv()
                }
                14 -> {
                    errorState = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("errorState", "error_state", reader)
                    mask0 = mask0 and (1 shl 14).inv()
                }
                15 -> {
                    labels = nullableMapOfStringStringAdapter.fromJson(reader)
                }
                16 -> {
                    keyboardType = nullableStringAdapter.fromJson(reader)
                }
                17 -> {
                    isDisabled = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isDisabled", "is_disabled", reader)
                    mask0 = mask0 and (1 shl 17).inv()
                }
                18 -> {
                    showError = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("showError", "show_error", reader)
                    mask0 = mask0 and (1 shl 18).inv()
                }
                19 -> {
                    defaultProperties = textFieldPropertiesAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("defaultProperties", "properties", reader)
                    mask0 = mask0 and (1 shl 19).inv()
                }
                20 -> {
                    focusProperties = textFieldPropertiesAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("focusProperties", "focus_properties", reader)
                    mask0 = mask0 and (1 shl 20).inv()
                }
                21 -> {
                    unFocusProperties = textFieldPropertiesAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("unFocusProperties", "un_focus_properties", reader)
                    mask0 = mask0 and (1 shl 21).inv()
                }
                22 -> {
                    disabledProperties = textFieldPropertiesAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("disabledProperties", "disabled_properties", reader)
                    mask0 = mask0 and (1 shl 22).inv()
                }
                23 -> {
                    errorProperties = textFieldPropertiesAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("errorProperties", "error_properties", reader)
                    mask0 = mask0 and (1 shl 23).inv()
                }
            }
        }
        reader.endObject()
        if (mask0 == 16676974.inv()) {
            // Every key with a default was present, so the primary constructor takes all values.
            return TextFieldModel(
                id = id,
                isMultiLine = isMultiLine!!,
                minLines = minLines!!,
                maxLines = maxLines!!,
                text = text,
                alignment = alignment!!,
                requestFocus = requestFocus!!,
                label = label,
                errorLabel = errorLabel,
                validationRegex = validationRegex,
                maxCharacterLimit = maxCharacterLimit,
                takeLast = takeLast!!,
                padding = padding!!,
                maxPasteLimit = maxPasteLimit,
                errorState = errorState!!,
                labels = labels,
                keyboardType = keyboardType,
                isDisabled = isDisabled!!,
                showError = showError!!,
                defaultProperties = defaultProperties!!,
                focusProperties = focusProperties!!,
                unFocusProperties = unFocusProperties!!,
                disabledProperties = disabledProperties!!,
                errorProperties = errorProperties!!
            )
        }
        // Otherwise the synthetic defaults constructor fills in the properties whose bit is still set.
        // The nullable ones (id, text, label, ...: null by default) set no bit when read, so theirs are cleared here.
        mask0 = mask0 and 100241.inv()
        val localConstructor = constructorRef ?: TextFieldModel::class.java.getDeclaredConstructor(
            String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java, String::class.java, Boolean::class.javaPrimitiveType, TextModel::class.java, TextModel::class.java, String::class.java, Int::class.javaObjectType, Boolean::class.javaPrimitiveType, PaddingModel::class.java, Int::class.javaObjectType, String::class.java, Map::class.java, String::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, TextFieldProperties::class.java, TextFieldProperties::class.java, TextFieldProperties::class.java, TextFieldProperties::class.java, TextFieldProperties::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        return localConstructor.newInstance(
            id, isMultiLine, minLines, maxLines, text, alignment, requestFocus, label, errorLabel, validationRegex, maxCharacterLimit, takeLast, padding, maxPasteLimit, errorState, labels, keyboardType, isDisabled, showError, defaultProperties, focusProperties, unFocusProperties, disabledProperties, errorProperties,
            mask0, null
        )
    }

    override fun toJson(writer: JsonWriter, value_: TextFieldModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("is_multi_line")
        booleanAdapter.toJson(writer, value_.isMultiLine)
        writer.name("min_lines")
        intAdapter.toJson(writer, value_.minLines)
        writer.name("max_lines")
        intAdapter.toJson(writer, value_.maxLines)
        writer.name("text")
        nullableStringAdapter.toJson(writer, value_.text)
        writer.name("alignment")
        stringAdapter.toJson(writer, value_.alignment)
        writer.name("request_focus")
        booleanAdapter.toJson(writer, value_.requestFocus)
        writer.name("label")
        nullableTextModelAdapter.toJson(writer, value_.label)
        writer.name("error_label")
        nullableTextModelAdapter.toJson(writer, value_.errorLabel)
        writer.name("validation_regex")
        nullableStringAdapter.toJson(writer, value_.validationRegex)
        writer.name("max_character_limit")
        nullableIntAdapter.toJson(writer, value_.maxCharacterLimit)
        writer.name("take_last")
        booleanAdapter.toJson(writer, value_.takeLast)
        writer.name("padding")
        paddingModelAdapter.toJson(writer, value_.padding)
        writer.name("max_paste_limit")
        nullableIntAdapter.toJson(writer, value_.maxPasteLimit)
        writer.name("error_state")
        stringAdapter.toJson(writer, value_.errorState)
        writer.name("labels")
        nullableMapOfStringStringAdapter.toJson(writer, value_.labels)
        writer.name("keyboard_type")
        nullableStringAdapter.toJson(writer, value_.keyboardType)
        writer.name("is_disabled")
        booleanAdapter.toJson(writer, value_.isDisabled)
        writer.name("show_error")
        booleanAdapter.toJson(writer, value_.showError)
        writer.name("properties")
        textFieldPropertiesAdapter.toJson(writer, value_.defaultProperties)
        writer.name("focus_properties")
        textFieldPropertiesAdapter.toJson(writer, value_.focusProperties)
        writer.name("un_focus_properties")
        textFieldPropertiesAdapter.toJson(writer, value_.unFocusProperties)
        writer.name("disabled_properties")
        textFieldPropertiesAdapter.toJson(writer, value_.disabledProperties)
        writer.name("error_properties")
        textFieldPropertiesAdapter.toJson(writer, value_.errorProperties)
        writer.endObject()
    }
}
