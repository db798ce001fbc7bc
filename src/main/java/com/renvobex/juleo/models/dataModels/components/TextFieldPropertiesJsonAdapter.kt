/*
 * Converts text field properties between JSON objects and TextFieldProperties through Moshi,
 * handing each nested value to an adapter built once at construction. fromJson reads keys in any
 * order, matches them by their position in options and records which were seen in a bitmask. If
 * every key appeared it calls the constructor directly; otherwise it calls a default-argument
 * constructor found by reflection and cached across calls. toJson writes all nine keys in a fixed
 * order.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options

import com.squareup.moshi.internal.Util

import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.FontDecoder
import com.renvobex.juleo.models.dataModels.properties.IconModel

import java.lang.reflect.Constructor

class TextFieldPropertiesJsonAdapter(moshi: Moshi) : JsonAdapter<TextFieldProperties>() {

    /**
     * The position of each name here is the index selectName returns, so the when branches in
     * fromJson and the bit each branch clears depend on this order.
     */
    private val options: Options =
        Options.of("placeholder", "bg_color", "border", "left_icon", "font", "color", "line_height", "cursor_color", "button")
    private val nullableTextModelAdapter: JsonAdapter<TextModel?> =
            moshi.adapter(TextModel::class.java, emptySet(), "placeholder")
    /**
     * One ColorDecoder adapter serves bg_color, color and cursor_color alike.
     */
    private val nullableColorDecoderAdapter: JsonAdapter<ColorDecoder?> =
            moshi.adapter(ColorDecoder::class.java, emptySet(), "bgColor")
    private val nullableBorderDecoderAdapter: JsonAdapter<BorderDecoder?> =
            moshi.adapter(BorderDecoder::class.java, emptySet(), "border")
    private val nullableIconModelAdapter: JsonAdapter<IconModel?> =
            moshi.adapter(IconModel::class.java, emptySet(), "leftIcon")
    private val nullableFontDecoderAdapter: JsonAdapter<FontDecoder?> =
            moshi.adapter(FontDecoder::class.java, emptySet(), "font")
    /**
     * javaObjectType asks for the boxed Double, so a JSON null is read as null instead of failing
     * as a primitive would.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
            moshi.adapter(Double::class.javaObjectType, emptySet(), "lineHeight")
    private val nullableButtonModelAdapter: JsonAdapter<ButtonModel?> =
            moshi.adapter(ButtonModel::class.java, emptySet(), "button")

    @Volatile
    private var constructorRef: Constructor<TextFieldProperties>? = null

    override fun fromJson(reader: JsonReader): TextFieldProperties {
        var placeholder: TextModel? = null
        var bgColor: ColorDecoder? = null
        var border: BorderDecoder? = null
        var leftIcon: IconModel? = null
        var font: FontDecoder? = null
        var color: ColorDecoder? = null
        var lineHeight: Double? = null
        var cursorColor: ColorDecoder? = null
        var button: ButtonModel? = null
        // A bit still set means that property was absent and takes its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // An explicit JSON null still counts as present, because the adapter returns null and
            // the bit is cleared. A repeated key overwrites the earlier value.
            when (reader.selectName(this.options)) {
                0 -> {
                    placeholder = this.nullableTextModelAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    bgColor = this.nullableColorDecoderAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    border = this.nullableBorderDecoderAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    leftIcon = this.nullableIconModelAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    font = this.nullableFontDecoderAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    color = this.nullableColorDecoderAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    lineHeight = this.nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }
                7 -> {
                    cursorColor = this.nullableColorDecoderAdapter.fromJson(reader)
                    mask0 = mask0 and 128.inv()
                }
                8 -> {
                    button = this.nullableButtonModelAdapter.fromJson(reader)
                    mask0 = mask0 and 256.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -512 is -1 with its low nine bits cleared, meaning every key appeared. For example, an
        // object lacking only border leaves bit 4 set, giving -508, and takes the reflective path.
        if (mask0 == -512) {
            return TextFieldProperties(
                placeholder = placeholder,
                bgColor = bgColor,
                border = border,
                leftIcon = leftIcon,
                font = font,
                color = color,
                lineHeight = lineHeight,
                cursorColor = cursorColor,
                button = button
            )
        } else {
            // Kotlin's synthetic constructor for default arguments takes the nine values, then the
            // mask, then a marker. The parameter types below must match that signature exactly, or
            // getDeclaredConstructor throws NoSuchMethodException.
            var constructor = constructorRef
            if (constructor == null) {
                val paramTypes = arrayOf<Class<*>>(
                    TextModel::class.java,
                    ColorDecoder::class.java,
                    BorderDecoder::class.java,
                    IconModel::class.java,
                    FontDecoder::class.java,
                    ColorDecoder::class.java,
                    Double::class.javaObjectType,
                    ColorDecoder::class.java,
                    ButtonModel::class.java,
                    Int::class.javaPrimitiveType!!,
                    Util.DEFAULT_CONSTRUCTOR_MARKER!!
                )
                constructor = TextFieldProperties::class.java.getDeclaredConstructor(*paramTypes)
                constructorRef = constructor
            }
            val args = arrayOfNulls<Any?>(11)
            args[0] = placeholder
            args[1] = bgColor
            args[2] = border
            args[3] = leftIcon
            args[4] = font
            args[5] = color
            args[6] = lineHeight
            args[7] = cursorColor
            args[8] = button
            // Each set bit tells that constructor to substitute the declared default for its
            // parameter, ignoring the value passed in that slot.
            args[9] = mask0
            // The marker slot only distinguishes the synthetic signature and is passed as null.
            args[10] = null
            return constructor.newInstance(*args)
        }
    }

    override fun toJson(writer: JsonWriter, value_: TextFieldProperties?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All nine names are written in options order even when a value is null. Whether a null
        // pair reaches the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("placeholder")
        this.nullableTextModelAdapter.toJson(writer, value_.placeholder)
        writer.name("bg_color")
        this.nullableColorDecoderAdapter.toJson(writer, value_.bgColor)
        writer.name("border")
        this.nullableBorderDecoderAdapter.toJson(writer, value_.border)
        writer.name("left_icon")
        this.nullableIconModelAdapter.toJson(writer, value_.leftIcon)
        writer.name("font")
        this.nullableFontDecoderAdapter.toJson(writer, value_.font)
        writer.name("color")
        this.nullableColorDecoderAdapter.toJson(writer, value_.color)
        writer.name("line_height")
        this.nullableDoubleAdapter.toJson(writer, value_.lineHeight)
        writer.name("cursor_color")
        this.nullableColorDecoderAdapter.toJson(writer, value_.cursorColor)
        writer.name("button")
        this.nullableButtonModelAdapter.toJson(writer, value_.button)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 41 is exactly the length of the fixed name string.
        return buildString(41) { append("GeneratedJsonAdapter(TextFieldProperties)") }
    }
}
