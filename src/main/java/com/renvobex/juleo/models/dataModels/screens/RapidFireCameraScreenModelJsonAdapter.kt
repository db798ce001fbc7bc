/*
 * Converts RapidFireCameraScreenModel to and from JSON by handing each property to a per-type
 * adapter obtained from the Moshi instance at construction. fromJson reads the keys in any order
 * and records in a bit mask which ones appeared. It then calls the primary constructor when all
 * seven were present; otherwise it calls a cached defaults constructor that fills the missing ones
 * from their declared defaults. toJson writes the seven names in a fixed order.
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

class RapidFireCameraScreenModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RapidFireCameraScreenModel>() {
    override fun toString(): String = "GeneratedJsonAdapter(RapidFireCameraScreenModel)"

    /**
     * selectName returns a position in this list, so the order must match the when branches in
     * fromJson and the bit cleared for each property, where index n clears bit 1 shl n.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "screen_id",
        "header",
        "body",
        "footer",
        "bg_color",
        "border",
        "padding",
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "screenId",
    )

    private val nullableHeaderModelAdapter: JsonAdapter<HeaderModel?> = moshi.adapter(
        HeaderModel::class.java,
        emptySet(),
        "header",
    )

    private val nullableBodyAdapter: JsonAdapter<RapidFireCameraScreenModel.Body?> =
        moshi.adapter(
            RapidFireCameraScreenModel.Body::class.java,
            emptySet(),
            "body",
        )

    private val nullableFooterModelAdapter: JsonAdapter<FooterModel?> = moshi.adapter(
        FooterModel::class.java,
        emptySet(),
        "footer",
    )

    private val colorDecoderAdapter: JsonAdapter<ColorDecoder> = moshi.adapter(
        ColorDecoder::class.java,
        emptySet(),
        "bgColor",
    )

    private val borderDecoderAdapter: JsonAdapter<BorderDecoder> = moshi.adapter(
        BorderDecoder::class.java,
        emptySet(),
        "border",
    )

    private val paddingModelAdapter: JsonAdapter<PaddingModel> = moshi.adapter(
        PaddingModel::class.java,
        emptySet(),
        "padding",
    )

    @Volatile
    private var constructorRef: Constructor<RapidFireCameraScreenModel>? = null

    override fun fromJson(reader: JsonReader): RapidFireCameraScreenModel {
        var screenId: String? = null
        var header: HeaderModel? = null
        var body: RapidFireCameraScreenModel.Body? = null
        var footer: FooterModel? = null
        var bgColor: ColorDecoder? = null
        var border: BorderDecoder? = null
        var padding: PaddingModel? = null
        // A bit stays set for every property missing from the JSON, so its default is used
        var mask: Int = 0xFFFFFFFF.toInt()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra JSON fields do
                    // not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    screenId = nullableStringAdapter.fromJson(reader)
                    // Clearing bit 0 marks screen_id as present even when its value is JSON null,
                    // so an explicit null replaces the default instead of selecting it; a repeated
                    // key clears the same bit again and only overwrites the variable. Example: if
                    // only screen_id and padding appear, the mask goes from 0xFFFFFFFF to
                    // 0xFFFFFFFE and then 0xFFFFFFBE.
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
                    // For non-null properties, an explicit JSON null raises a JsonDataException
                    // that names both the property and the JSON key, rather than falling back to
                    // the default.
                    bgColor = colorDecoderAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "bgColor",
                        "bg_color",
                        reader,
                    )
                    mask = mask and 0x10.inv()
                }

                5 -> {
                    border = borderDecoderAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "border",
                        "border",
                        reader,
                    )
                    mask = mask and 0x20.inv()
                }

                6 -> {
                    padding = paddingModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "padding",
                        "padding",
                        reader,
                    )
                    mask = mask and 0x40.inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFF80 is the mask with exactly the low seven bits cleared, meaning every key
        // appeared. The three non-null locals were therefore assigned by branches that reject
        // null, so the casts below cannot fail.
        if (mask == 0xFFFFFF80.toInt()) {
            val localBgColor = bgColor
            return RapidFireCameraScreenModel(
                screenId = screenId,
                header = header,
                body = body,
                footer = footer,
                // Non-null value is guaranteed by RapidFireCameraScreenModelJsonAdapter
                bgColor = localBgColor as ColorDecoder,
                // Non-null value is guaranteed by RapidFireCameraScreenModelJsonAdapter
                border = border as BorderDecoder,
                // Non-null value is guaranteed by RapidFireCameraScreenModelJsonAdapter
                padding = padding as PaddingModel,
            )
        } else {
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // The synthetic constructor takes the seven properties, then the mask, whose set
                // bits choose which parameters get their declared defaults, and then a marker
                // argument. Null locals for missing non-null properties are passed through
                // harmlessly because their bits are still set.
                localConstructor = RapidFireCameraScreenModel::class.java.getDeclaredConstructor(
                    kotlin.String::class.java,
                    HeaderModel::class.java,
                    RapidFireCameraScreenModel.Body::class.java,
                    FooterModel::class.java,
                    ColorDecoder::class.java,
                    BorderDecoder::class.java,
                    PaddingModel::class.java,
                    kotlin.Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            }
            return localConstructor.newInstance(
                screenId,
                header,
                body,
                footer,
                bgColor,
                border,
                padding,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: RapidFireCameraScreenModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Properties are written in declaration order under the same keys fromJson selects, so the
        // JSON names stay symmetric between reading and writing.
        writer.beginObject()
        writer.name("screen_id")
        nullableStringAdapter.toJson(writer, value_.screenId)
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
        writer.endObject()
    }
}
