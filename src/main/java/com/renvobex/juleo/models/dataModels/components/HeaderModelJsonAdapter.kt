/*
 * Converts between JSON objects and HeaderModel through Moshi. fromJson streams one object, hands
 * each recognised key to the adapter for that property's type, and records which keys appeared in
 * a bit mask. When every key is present it calls the primary constructor. Otherwise it calls the
 * default-argument constructor, which the mask tells which properties to fill with their declared
 * defaults. toJson writes all ten keys back in a fixed order with the same child adapters, and the
 * adapters are resolved once when the adapter is constructed.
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

class HeaderModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HeaderModel>() {

    /**
     * The position of each name here is the index selectName returns, so the order must match the
     * when branches in fromJson (title is 0 and dropdown is 9).
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "subtitle",
        "left_button", "right_button", "right_button_2", "progress_bar", "bg_color", "border",
        "padding", "dropdown")

    private val nullableTextModelAdapter: JsonAdapter<TextModel?> = moshi.adapter(TextModel::class.java,
        emptySet(), "title")

    /**
     * One ButtonModel adapter serves left_button, right_button and right_button_2, just as the
     * TextModel adapter above serves both title and subtitle.
     */
    private val nullableButtonModelAdapter: JsonAdapter<ButtonModel?> = moshi.adapter(ButtonModel::class.java,
        emptySet(), "leftButton")

    private val nullableProgressBarModelAdapter: JsonAdapter<ProgressBarModel?> =
        moshi.adapter(ProgressBarModel::class.java, emptySet(), "progressBar")

    private val colorDecoderAdapter: JsonAdapter<ColorDecoder> = moshi.adapter(ColorDecoder::class.java,
        emptySet(), "bgColor")

    private val borderDecoderAdapter: JsonAdapter<BorderDecoder> = moshi.adapter(BorderDecoder::class.java,
        emptySet(), "border")

    private val paddingModelAdapter: JsonAdapter<PaddingModel> = moshi.adapter(PaddingModel::class.java,
        emptySet(), "padding")

    private val nullableDropdownMenuModelAdapter: JsonAdapter<DropdownMenuModel?> =
        moshi.adapter(DropdownMenuModel::class.java, emptySet(), "dropdown")

    /**
     * Holds the reflected default-argument constructor so the lookup runs at most once per adapter
     * in the usual case; concurrent first calls may each look it up, and the last one stored is
     * kept.
     */
    @Volatile
    private var constructorRef: Constructor<HeaderModel>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"HeaderModel"})"
    }

    /**
     * Properties missing from the JSON stay null in these locals; the mask decides whether those
     * nulls are passed through as values or replaced by defaults.
     */
    override fun fromJson(reader: JsonReader): HeaderModel {
        var title: TextModel? = null
        var subtitle: TextModel? = null
        var leftButton: ButtonModel? = null
        var rightButton: ButtonModel? = null
        var rightButton2: ButtonModel? = null
        var progressBar: ProgressBarModel? = null
        var bgColor: ColorDecoder? = null
        var border: BorderDecoder? = null
        var padding: PaddingModel? = null
        var dropdown: DropdownMenuModel? = null

        // Each cleared bit marks a property that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // An index from 0 to 9 selects a property, and -1 means the key is not in options.
            when (reader.selectName(options)) {
                0 -> {
                    title = nullableTextModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    subtitle = nullableTextModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    leftButton = nullableButtonModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    rightButton = nullableButtonModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    rightButton2 = nullableButtonModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    progressBar = nullableProgressBarModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    bgColor = colorDecoderAdapter.fromJson(reader)
                    // An explicit JSON null is rejected for bg_color, border and padding because
                    // their properties are non-null, while the nullable properties simply accept
                    // null.
                    if (bgColor == null) {
                        throw Util.unexpectedNull("bgColor",
                            "bg_color", reader)
                    }
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    border = borderDecoderAdapter.fromJson(reader)
                    if (border == null) {
                        throw Util.unexpectedNull("border",
                            "border", reader)
                    }
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    padding = paddingModelAdapter.fromJson(reader)
                    if (padding == null) {
                        throw Util.unexpectedNull("padding",
                            "padding", reader)
                    }
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    dropdown = nullableDropdownMenuModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                -1 -> {
                    // Unknown keys are dropped with their whole value, nested objects included, so
                    // extra fields in the JSON do not break decoding.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The value 0xfffffc00 has exactly the low ten bits cleared, so it is reached only when
        // all ten keys were read. For example, JSON with only title and border gives -1 with bits
        // 0x1 and 0x80 cleared, which is 0xffffff7e and therefore takes the else branch. The
        // non-null casts below cannot fail on this path, because each of those keys passed its
        // null check.
        if (mask0 == 0xfffffc00.toInt()) {
            return HeaderModel(
                title = title,
                subtitle = subtitle,
                leftButton = leftButton,
                rightButton = rightButton,
                rightButton2 = rightButton2,
                progressBar = progressBar,
                bgColor = bgColor as ColorDecoder,
                border = border as BorderDecoder,
                padding = padding as PaddingModel,
                dropdown = dropdown
            )
        } else {
            // Some properties were absent; the synthetic constructor applies their defaults
            @Suppress("unchecked_cast")
            val localConstructor: Constructor<HeaderModel> =
                this.constructorRef ?:
                HeaderModel::class.java.getDeclaredConstructor(
                    TextModel::class.java,
                    TextModel::class.java,
                    ButtonModel::class.java,
                    ButtonModel::class.java,
                    ButtonModel::class.java,
                    ProgressBarModel::class.java,
                    ColorDecoder::class.java,
                    BorderDecoder::class.java,
                    PaddingModel::class.java,
                    DropdownMenuModel::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                .also { this.constructorRef = it }
            // Bits still set in mask0 tell the constructor which arguments to ignore and replace
            // with defaults. In the title-and-border example, bg_color's bit 0x40 is still set, so
            // bgColor becomes ColorDecoder.default even though null is passed here. The trailing
            // null fills the marker parameter.
            return localConstructor.newInstance(
                title,
                subtitle,
                leftButton,
                rightButton,
                rightButton2,
                progressBar,
                bgColor,
                border,
                padding,
                dropdown,
                mask0,
                null
            )
        }
    }

    /**
     * A null HeaderModel is refused here; callers that need null must use the nullSafe wrapper
     * named in the message.
     */
    override fun toJson(writer: JsonWriter, value_: HeaderModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written each time, in the same order as options, and the nullable members
        // are passed to their adapters even when they hold null.
        writer.beginObject()
        writer.name("title")
        nullableTextModelAdapter.toJson(writer, value_.title)
        writer.name("subtitle")
        nullableTextModelAdapter.toJson(writer, value_.subtitle)
        writer.name("left_button")
        nullableButtonModelAdapter.toJson(writer, value_.leftButton)
        writer.name("right_button")
        nullableButtonModelAdapter.toJson(writer, value_.rightButton)
        writer.name("right_button_2")
        nullableButtonModelAdapter.toJson(writer, value_.rightButton2)
        writer.name("progress_bar")
        nullableProgressBarModelAdapter.toJson(writer, value_.progressBar)
        writer.name("bg_color")
        colorDecoderAdapter.toJson(writer, value_.bgColor)
        writer.name("border")
        borderDecoderAdapter.toJson(writer, value_.border)
        writer.name("padding")
        paddingModelAdapter.toJson(writer, value_.padding)
        writer.name("dropdown")
        nullableDropdownMenuModelAdapter.toJson(writer, value_.dropdown)
        writer.endObject()
    }
}
