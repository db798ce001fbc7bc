/*
 * Converts AuxiliaryScreenModel to and from JSON, handing each property to a Moshi adapter fetched
 * once in the constructor. fromJson walks the object's keys, matches each one by index against
 * options and clears one bit of mask per key seen. If all eight keys appeared, it calls the
 * primary constructor. Otherwise it calls Kotlin's defaults constructor by reflection, caching it
 * in constructorRef, so absent keys get their declared defaults. toJson writes the eight keys back
 * in a fixed order.
 */
package com.renvobex.juleo.models.dataModels.screens

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import com.renvobex.juleo.models.dataModels.components.FooterModel
import com.renvobex.juleo.models.dataModels.components.HeaderModel
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.PaddingModel

import java.lang.reflect.Constructor

import kotlin.jvm.internal.DefaultConstructorMarker

/**
 * AuxiliaryScreenModelJsonAdapter: JsonAdapter for AuxiliaryScreenModel
 */
class AuxiliaryScreenModelJsonAdapter(moshi: Moshi) : JsonAdapter<AuxiliaryScreenModel>() {
    /**
     * selectName returns a key's position in this list, and position i owns bit 1 shl i of mask.
     * Reordering the names therefore means updating the when branches and the bit values together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "header", "body", "footer", "bg_color", "border", "padding", "status_bar_color"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "id"
    )

    private val nullableHeaderModelAdapter: JsonAdapter<HeaderModel?> = moshi.adapter(
        HeaderModel::class.java, emptySet(), "header"
    )

    private val nullableBodyAdapter: JsonAdapter<AuxiliaryScreenModel.Body?> = moshi.adapter(
        AuxiliaryScreenModel.Body::class.java, emptySet(), "body"
    )

    private val nullableFooterModelAdapter: JsonAdapter<FooterModel?> = moshi.adapter(
        FooterModel::class.java, emptySet(), "footer"
    )

    /**
     * This one adapter serves both bg_color and status_bar_color; the bgColor argument is only a
     * name passed to Moshi.
     */
    private val colorDecoderAdapter: JsonAdapter<ColorDecoder> = moshi.adapter(
        ColorDecoder::class.java, emptySet(), "bgColor"
    )

    private val borderDecoderAdapter: JsonAdapter<BorderDecoder> = moshi.adapter(
        BorderDecoder::class.java, emptySet(), "border"
    )

    private val paddingModelAdapter: JsonAdapter<PaddingModel> = moshi.adapter(
        PaddingModel::class.java, emptySet(), "padding"
    )

    /**
     * Marked volatile so a constructor stored by one thread is seen by others. Threads that race
     * here each look it up and store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<AuxiliaryScreenModel>? = null

    override fun fromJson(reader: JsonReader): AuxiliaryScreenModel {
        reader.beginObject()

        // Starts with every bit set, and each key read clears its own bit. The bits still set at
        // the end tell the defaults constructor which parameters to fill with defaults.
        var mask = -1
        var id: String? = null
        var header: HeaderModel? = null
        var body: AuxiliaryScreenModel.Body? = null
        var footer: FooterModel? = null
        var bgColor: ColorDecoder? = null
        var border: BorderDecoder? = null
        var padding: PaddingModel? = null
        var statusBarColor: ColorDecoder? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                    continue
                }
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    // Example: reading id turns mask from -1 into -2. A JSON null here still
                    // clears the bit and leaves id null.
                    mask = mask and 1.inv()
                }
                1 -> {
                    header = nullableHeaderModelAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    body = nullableBodyAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    footer = nullableFooterModelAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    bgColor = colorDecoderAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("bgColor", "bg_color", reader)
                    mask = mask and 16.inv()
                }
                5 -> {
                    border = borderDecoderAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("border", "border", reader)
                    mask = mask and 32.inv()
                }
                6 -> {
                    padding = paddingModelAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("padding", "padding", reader)
                    mask = mask and 64.inv()
                }
                7 -> {
                    statusBarColor = colorDecoderAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("statusBarColor", "status_bar_color", reader)
                    mask = mask and 128.inv()
                }
                else -> {}
            }
        }
        reader.endObject()

        // -256 is -1 with bits 1 through 128 cleared, so all eight keys were seen. Every non-null
        // local was therefore assigned, and the casts below cannot fail.
        if (mask == -256) {
            return AuxiliaryScreenModel(
                id,
                header,
                body,
                footer,
                bgColor as ColorDecoder,
                border as BorderDecoder,
                padding as PaddingModel,
                statusBarColor as ColorDecoder
            )
        }

        var constructor = constructorRef
        if (constructor == null) {
            // The synthetic constructor takes the eight values, the int mask and a
            // DefaultConstructorMarker, and each set bit makes it use the default instead of the
            // passed value. Example: JSON with only id and bg_color gives mask -1 and ~1 and ~16 =
            // -18, so the other six properties take defaults.
            constructor = AuxiliaryScreenModel::class.java.getDeclaredConstructor(
                String::class.java,
                HeaderModel::class.java,
                AuxiliaryScreenModel.Body::class.java,
                FooterModel::class.java,
                ColorDecoder::class.java,
                BorderDecoder::class.java,
                PaddingModel::class.java,
                ColorDecoder::class.java,
                java.lang.Integer.TYPE,
                DefaultConstructorMarker::class.java
            )
            constructorRef = constructor
        }

        // Unset slots stay null because their set mask bits replace them with defaults. Slot 9
        // holds the marker and is always null.
        val args = arrayOfNulls<Any>(10)
        args[0] = id
        args[1] = header
        args[2] = body
        args[3] = footer
        args[4] = bgColor
        args[5] = border
        args[6] = padding
        args[7] = statusBarColor
        args[8] = Integer.valueOf(mask)
        args[9] = null

        return constructor.newInstance(*args)
    }

    override fun toJson(writer: JsonWriter, value_: AuxiliaryScreenModel?) {
        // Null values are rejected; callers that need null support wrap this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All eight keys are written, including values that came from defaults.
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("header")
        nullableHeaderModelAdapter.toJson(writer, value_.header)
        writer.name("body")
        nullableBodyAdapter.toJson(writer, value_.body)
        writer.name("footer")
        nullableFooterModelAdapter.toJson(writer, value_.footer)
        writer.name("bg_color")
        colorDecoderAdapter.toJson(writer, value_.bgColor)
        writer.name("border")
        borderDecoderAdapter.toJson(writer, value_.border)
        writer.name("padding")
        paddingModelAdapter.toJson(writer, value_.padding)
        writer.name("status_bar_color")
        colorDecoderAdapter.toJson(writer, value_.statusBarColor)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(AuxiliaryScreenModel)"
    }
}
