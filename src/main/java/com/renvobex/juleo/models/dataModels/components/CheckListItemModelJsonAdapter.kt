/*
 * Moshi adapter that turns a JSON object into a CheckListItemModel and back. fromJson reads keys
 * in any order into local variables and records in a bit mask which of the ten parameters were
 * found. When all ten are present it calls the normal constructor; otherwise it calls Kotlin's
 * default-argument constructor through reflection, passing the mask so absent parameters take
 * their declared defaults. toJson always writes all ten keys in the same fixed order.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.PaddingModel

import java.lang.reflect.Constructor

class CheckListItemModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CheckListItemModel>() {
    /**
     * The position of each name here is the index selectName returns and also the bit used for
     * that parameter in mask0, so this list, the when branches and the constructor argument order
     * must stay aligned.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "is_disabled",
        "padding",
        "alignment",
        "border",
        "bg_color",
        "is_selected",
        "selected_properties",
        "unselected_properties",
        "disabled_selected_properties",
        "disabled_unselected_properties"
    )

    /**
     * A single Boolean adapter serves both is_disabled and is_selected; the trailing name only
     * feeds Moshi's error messages.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(),
        "isDisabled"
    )

    private val paddingModelAdapter: JsonAdapter<PaddingModel> = moshi.adapter(
        PaddingModel::class.java,
        emptySet(),
        "padding"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "alignment"
    )



    private val borderDecoderAdapter: JsonAdapter<BorderDecoder> = moshi.adapter(
        BorderDecoder::class.java,
        emptySet(),
        "border"
    )

    private val colorDecoderAdapter: JsonAdapter<ColorDecoder> = moshi.adapter(
        ColorDecoder::class.java,
        emptySet(),
        "bgColor"
    )

    /**
     * Shared by all four property-set keys; unlike the other fields, a JSON null is accepted here
     * and stored as null.
     */
    private val nullableCheckListItemPropertiesAdapter: JsonAdapter<CheckListItemProperties?> =
        moshi.adapter(
            CheckListItemProperties::class.java,
            emptySet(),
            "selectedProperties"
        )


    @Volatile
    private var constructorRef: Constructor<CheckListItemModel>? = null

    override fun fromJson(reader: JsonReader): CheckListItemModel {
        // A set bit marks a parameter that was absent from the JSON and keeps its default
        var mask0 = -1

        // These starting values are placeholders: a field whose key is absent gets its bit left
        // set and the constructor ignores the placeholder in favour of the declared default.
        var isDisabled: Boolean? = false
        var checkListItemModel: PaddingModel? = null
        var alignment: String? = null
        var borderDecoder: BorderDecoder? = null
        var colorDecoder: ColorDecoder? = null
        var isSelected: Boolean? = false
        var selectedProperties: CheckListItemProperties? = null
        var unselectedProperties: CheckListItemProperties? = null
        var disabledSelectedProperties: CheckListItemProperties? = null
        var disabledUnelectedProperties: CheckListItemProperties? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the matching index from options, or -1 for a name not in the
            // list.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are consumed and ignored, so extra fields in the JSON do not
                    // fail parsing.
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null throws a JsonDataException naming both the property and the
                    // JSON key, instead of quietly falling back to the default.
                    isDisabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isDisabled", "is_disabled", reader
                    )

                    // Clears bit 0 to record that is_disabled was supplied; a repeated key just
                    // overwrites the value and leaves the bit cleared.
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    checkListItemModel = paddingModelAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "padding",
                            "padding",
                            reader
                        )

                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    alignment = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "alignment", "alignment",
                        reader
                    )

                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    borderDecoder = borderDecoderAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "border", "border",
                        reader
                    )

                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    colorDecoder = colorDecoderAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "bgColor", "bg_color",
                        reader
                    )

                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    isSelected = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isSelected", "is_selected",
                        reader
                    )

                    mask0 = mask0 and (1 shl 5).inv()
                }
                6 -> {
                    selectedProperties = nullableCheckListItemPropertiesAdapter.fromJson(reader)

                    // The bit is cleared even when the value read was null, which makes no
                    // difference because the default is also null.
                    mask0 = mask0 and (1 shl 6).inv()
                }
                7 -> {
                    unselectedProperties = nullableCheckListItemPropertiesAdapter.fromJson(reader)

                    mask0 = mask0 and (1 shl 7).inv()
                }
                8 -> {
                    disabledSelectedProperties = nullableCheckListItemPropertiesAdapter.fromJson(reader)

                    mask0 = mask0 and (1 shl 8).inv()
                }
                9 -> {
                    disabledUnelectedProperties = nullableCheckListItemPropertiesAdapter.fromJson(reader)

                    mask0 = mask0 and (1 shl 9).inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffc00 has exactly the low ten bits clear, so equality means every key was present.
        // If only is_disabled and padding appear, mask0 ends as 0xfffffffc and the reflective path
        // runs.
        return if (mask0 == 0xfffffc00.toInt()) {
            // Every value is known to be set on this path, so the casts only drop the nullable
            // types.
            CheckListItemModel(
                isDisabled = isDisabled as Boolean,
                padding = checkListItemModel as PaddingModel,
                alignment = alignment as String,
                border = borderDecoder as BorderDecoder,
                bgColor = colorDecoder as ColorDecoder,
                isSelected = isSelected as Boolean,
                selectedProperties = selectedProperties,
                unselectedProperties = unselectedProperties,
                disabledSelectedProperties =  disabledSelectedProperties,
                disabledUnelectedProperties = disabledUnelectedProperties
            )
        } else {
            // The parameter list must match the synthetic default-argument constructor: the ten
            // properties in declaration order, then the Int mask, then the marker type.
            val localConstructor: Constructor<CheckListItemModel> = this.constructorRef
                ?: CheckListItemModel::class.java.getDeclaredConstructor(
                    Boolean::class.javaPrimitiveType,
                    PaddingModel::class.java,
                    String::class.java,
                    BorderDecoder::class.java,
                    ColorDecoder::class.java,
                    Boolean::class.javaPrimitiveType,
                    CheckListItemProperties::class.java,
                    CheckListItemProperties::class.java,
                    CheckListItemProperties::class.java,
                    CheckListItemProperties::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // mask0 tells the constructor which arguments to replace with defaults; the final null
            // fills the marker slot.
            localConstructor.newInstance(
                isDisabled,
                checkListItemModel,
                alignment,
                borderDecoder,
                colorDecoder, isSelected,
                selectedProperties,
                unselectedProperties,
                disabledSelectedProperties,
                disabledUnelectedProperties,
                mask0,
                null
            )
        }
    }

    /**
     * A null model cannot be written directly; Moshi's nullSafe() wrapper is the way to allow it.
     */
    override fun toJson(writer: JsonWriter, value_: CheckListItemModel?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        writer.beginObject()
        writer.name("is_disabled")
        booleanAdapter.toJson(writer, value_.isDisabled)

        writer.name("padding")
        paddingModelAdapter.toJson(writer, value_.padding)

        writer.name("alignment")
        stringAdapter.toJson(writer, value_.alignment)

        writer.name("border")
        borderDecoderAdapter.toJson(writer, value_.border)

        writer.name("bg_color")
        colorDecoderAdapter.toJson(writer, value_.bgColor)

        writer.name("is_selected")
        booleanAdapter.toJson(writer, value_.isSelected)

        writer.name("selected_properties")
        // A null property set is written as JSON null, which JsonWriter drops along with its name
        // unless serializeNulls is enabled.
        nullableCheckListItemPropertiesAdapter.toJson(writer, value_.selectedProperties)

        writer.name("unselected_properties")
        nullableCheckListItemPropertiesAdapter.toJson(writer, value_.unselectedProperties)

        writer.name("disabled_selected_properties")
        nullableCheckListItemPropertiesAdapter.toJson(writer, value_.disabledSelectedProperties)

        writer.name("disabled_unselected_properties")
        nullableCheckListItemPropertiesAdapter.toJson(writer, value_.disabledUnelectedProperties)

        writer.endObject()
    }

    /**
     * Labels the adapter in debug output; the 40 is only the initial buffer capacity.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("CheckListItemModel").append(')')
    }
}
