/*
 * Converts FooterModel to and from JSON by handing each property to a Moshi adapter for its type,
 * all built in the constructor. toJson writes the twelve keys in a fixed order. fromJson accepts
 * keys in any order, skips unknown ones and clears one bit of mask0 for each key it sees. When all
 * twelve appeared it calls the primary constructor; otherwise it calls the Kotlin defaults
 * constructor, looked up by reflection on first use and kept in constructorRef, so missing keys
 * take the values declared in FooterModel.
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

class FooterModelJsonAdapter(moshi: Moshi) : JsonAdapter<FooterModel>() {
    /**
     * selectName returns the position of the matched key in this list, so this order fixes both
     * the when branch and the mask bit of each property, and all three must be kept in step.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "subtitle", "checklist_item", "button_1", "button_2", "bottom_button", "bg_color", "border", "shadow", "padding", "vertical_spacing_1", "vertical_spacing_2")

    /**
     * Shared by title and subtitle; the last argument only names the property in Moshi's error
     * messages.
     */
    private val nullableTextModelAdapter: JsonAdapter<TextModel?> = moshi.adapter<TextModel?>(TextModel::class.java, emptySet(), "title")

    private val nullableCheckListItemModelAdapter: JsonAdapter<CheckListItemModel?> = moshi.adapter<CheckListItemModel?>(CheckListItemModel::class.java, emptySet(), "checklistItem")

    /**
     * One adapter serves button1, button2 and bottomButton.
     */
    private val nullableButtonModelAdapter: JsonAdapter<ButtonModel?> = moshi.adapter<ButtonModel?>(ButtonModel::class.java, emptySet(), "button1")

    private val nullableColorDecoderAdapter: JsonAdapter<ColorDecoder?> = moshi.adapter<ColorDecoder?>(ColorDecoder::class.java, emptySet(), "bgColor")

    /**
     * Typed non-null, yet fromJson still returns null for a JSON null, which is why the border
     * branch checks the result and throws.
     */
    private val borderDecoderAdapter: JsonAdapter<BorderDecoder> = moshi.adapter<BorderDecoder>(BorderDecoder::class.java, emptySet(), "border")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "shadow")

    private val paddingModelAdapter: JsonAdapter<PaddingModel> = moshi.adapter<PaddingModel>(PaddingModel::class.java, emptySet(), "padding")

    /**
     * Boxed Double adapter shared by both spacing properties.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.java, emptySet(), "verticalSpacing1")

    @Volatile
    private var constructorRef: Constructor<FooterModel>? = null

    /**
     * 33 is the exact length of the appended string.
     */
    override fun toString(): String = buildString(33) { append("GeneratedJsonAdapter(FooterModel)") }

    override fun toJson(writer: JsonWriter, value_: FooterModel?) {
        // A null top-level value is refused; nullSafe() wraps this adapter so that it writes JSON
        // null instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written, null or not, but with the writer's serializeNulls off, a key whose
        // value is null is left out of the output.
        writer.beginObject()
        writer.name("title")
        this.nullableTextModelAdapter.toJson(writer, value_.title)
        writer.name("subtitle")
        this.nullableTextModelAdapter.toJson(writer, value_.subtitle)
        writer.name("checklist_item")
        this.nullableCheckListItemModelAdapter.toJson(writer, value_.checklistItem)
        writer.name("button_1")
        this.nullableButtonModelAdapter.toJson(writer, value_.button1)
        writer.name("button_2")
        this.nullableButtonModelAdapter.toJson(writer, value_.button2)
        writer.name("bottom_button")
        this.nullableButtonModelAdapter.toJson(writer, value_.bottomButton)
        writer.name("bg_color")
        this.nullableColorDecoderAdapter.toJson(writer, value_.bgColor)
        writer.name("border")
        this.borderDecoderAdapter.toJson(writer, value_.border)
        writer.name("shadow")
        this.nullableStringAdapter.toJson(writer, value_.shadow)
        writer.name("padding")
        this.paddingModelAdapter.toJson(writer, value_.padding)
        writer.name("vertical_spacing_1")
        this.doubleAdapter.toJson(writer, value_.verticalSpacing1)
        writer.name("vertical_spacing_2")
        this.doubleAdapter.toJson(writer, value_.verticalSpacing2)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): FooterModel {
        var title: TextModel? = null
        var subtitle: TextModel? = null
        var checklistItem: CheckListItemModel? = null
        var button1: ButtonModel? = null
        var button2: ButtonModel? = null
        var bottomButton: ButtonModel? = null
        var bgColor: ColorDecoder? = null
        var border: BorderDecoder? = null
        var shadow: String? = null
        var padding: PaddingModel? = null
        // These 0.0 values only fill the argument slot when the key is missing; the set mask bit
        // makes the defaults constructor use 16.0 and 12.0 instead.
        var verticalSpacing1: Double? = 0.0
        var verticalSpacing2: Double? = 0.0
        // Each bit stays set while its property is absent from the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    title = this.nullableTextModelAdapter.fromJson(reader)
                    // 0xFFFFFFFE clears only bit 0; each later branch clears the next bit up.
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    subtitle = this.nullableTextModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    checklistItem = this.nullableCheckListItemModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    button1 = this.nullableButtonModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    button2 = this.nullableButtonModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    bottomButton = this.nullableButtonModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFDF.toInt()
                }
                6 -> {
                    bgColor = this.nullableColorDecoderAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFBF.toInt()
                }
                7 -> {
                    border = this.borderDecoderAdapter.fromJson(reader)
                    // A key given as JSON null is rejected rather than defaulted, since the
                    // property cannot hold null.
                    if (border == null) {
                        throw Util.unexpectedNull("border", "border", reader)
                    }
                    mask0 = mask0 and 0xFFFFFF7F.toInt()
                }
                8 -> {
                    shadow = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFEFF.toInt()
                }
                9 -> {
                    padding = this.paddingModelAdapter.fromJson(reader)
                    if (padding == null) {
                        throw Util.unexpectedNull("padding", "padding", reader)
                    }
                    mask0 = mask0 and 0xFFFFFDFF.toInt()
                }
                10 -> {
                    verticalSpacing1 = this.doubleAdapter.fromJson(reader)
                    if (verticalSpacing1 == null) {
                        throw Util.unexpectedNull("verticalSpacing1", "vertical_spacing_1", reader)
                    }
                    mask0 = mask0 and 0xFFFFFBFF.toInt()
                }
                11 -> {
                    verticalSpacing2 = this.doubleAdapter.fromJson(reader)
                    if (verticalSpacing2 == null) {
                        throw Util.unexpectedNull("verticalSpacing2", "vertical_spacing_2", reader)
                    }
                    mask0 = mask0 and 0xFFFFF7FF.toInt()
                }
                -1 -> {
                    // The unmatched name is still pending, so it is skipped before its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -4096 is 0xFFFFF000, with the low twelve bits cleared and the upper twenty untouched. If
        // only vertical_spacing_2 was missing, bit 11 stays set, mask0 is -2048 and the else
        // branch runs.
        if (mask0 == -4096) {
            // Every property was present in the JSON
            return FooterModel(title, subtitle, checklistItem, button1, button2, bottomButton, bgColor, border as BorderDecoder, shadow, padding as PaddingModel, verticalSpacing1!!, verticalSpacing2!!)
        } else {
            // Missing properties are filled in by the synthetic defaults constructor
            var localConstructor: Constructor<FooterModel>? = this.constructorRef
            if (localConstructor == null) {
                // The twelve property types come first, then the int mask and the marker type. The
                // spacings use primitive double because their properties are non-null Double.
                localConstructor = FooterModel::class.java.getDeclaredConstructor(TextModel::class.java, TextModel::class.java, CheckListItemModel::class.java, ButtonModel::class.java, ButtonModel::class.java, ButtonModel::class.java, ColorDecoder::class.java, BorderDecoder::class.java, String::class.java, PaddingModel::class.java, Double::class.javaPrimitiveType, Double::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            // A set bit among the low twelve makes the constructor ignore that argument and use
            // the declared default. JSON holding only title gives mask0 -2, so border, padding and
            // the spacings become BorderDecoder.default, PaddingModel(), 16.0 and 12.0.
            return localConstructor.newInstance(title, subtitle, checklistItem, button1, button2, bottomButton, bgColor, border, shadow, padding, verticalSpacing1, verticalSpacing2, mask0, null)
        }
    }
}
