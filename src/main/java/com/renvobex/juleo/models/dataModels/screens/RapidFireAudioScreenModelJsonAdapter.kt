/*
 * Reads and writes RapidFireAudioScreenModel as a JSON object with snake_case keys, and hands each
 * key's value to a Moshi adapter for its type. fromJson matches keys against a fixed Options table
 * and stores each value in a local. It also clears one bit of a mask for each key it sees. The
 * mask then chooses between the plain constructor, used when all seven keys appeared, and a cached
 * reflective constructor that fills in defaults for the missing ones. toJson writes the seven keys
 * back in the same order. bg_color, border and padding may be absent from the JSON, but they may
 * not be JSON null.
 */
package com.renvobex.juleo.models.dataModels.screens

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.internal.Util
import com.renvobex.juleo.models.dataModels.components.FooterModel
import com.renvobex.juleo.models.dataModels.components.HeaderModel
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.PaddingModel
import java.lang.reflect.Constructor

class RapidFireAudioScreenModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RapidFireAudioScreenModel>() {
    /**
     * The position of each name here is the index selectName returns, and fromJson ties index i
     * both to a when branch and to mask bit i, so reordering this list means changing both.
     */
    private val options: Options = Options.of(
        "screen_id",
        "header",
        "body",
        "footer",
        "bg_color",
        "border",
        "padding",
    )

    /**
     * The last argument of each moshi.adapter call is the property name Moshi uses when it reports
     * errors for that value.
     */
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

    private val nullableBodyAdapter: JsonAdapter<RapidFireAudioScreenModel.Body?> = moshi.adapter(
        RapidFireAudioScreenModel.Body::class.java,
        emptySet(),
        "body",
    )

    private val nullableFooterModelAdapter: JsonAdapter<FooterModel?> = moshi.adapter(
        FooterModel::class.java,
        emptySet(),
        "footer",
    )

    /**
     * These three adapters are typed non-null because fromJson rejects a JSON null for bg_color,
     * border and padding.
     */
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
    private var constructorRef: Constructor<RapidFireAudioScreenModel>? = null

    override fun fromJson(reader: JsonReader): RapidFireAudioScreenModel {
        reader.beginObject()
        var screenId: String? = null
        var header: HeaderModel? = null
        var body: RapidFireAudioScreenModel.Body? = null
        var footer: FooterModel? = null
        var bgColor: ColorDecoder? = null
        var border: BorderDecoder? = null
        var padding: PaddingModel? = null
        // All 32 bits start set, and reading key i clears bit i, so after the loop any bit still
        // set among the low seven marks a key the JSON lacked.
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returns -1 for a key not in options, so the name and its whole
                    // value are skipped and unknown keys are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null still clears the bit, so null reaches the constructor
                    // instead of the property default; a repeated key overwrites the earlier
                    // value.
                    screenId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    header = nullableHeaderModelAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    body = nullableBodyAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    footer = nullableFooterModelAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    bgColor = colorDecoderAdapter.fromJson(reader)
                    if (bgColor == null) {
                        // A present but null bg_color fails here with an error naming both the
                        // property and the JSON key, while an absent one is left to the
                        // constructor default; border and padding below follow the same rule.
                        throw Util.unexpectedNull(
                            "bgColor",
                            "bg_color",
                            reader,
                        )
                    }
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    border = borderDecoderAdapter.fromJson(reader)
                    if (border == null) {
                        throw Util.unexpectedNull(
                            "border",
                            "border",
                            reader,
                        )
                    }
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    padding = paddingModelAdapter.fromJson(reader)
                    if (padding == null) {
                        throw Util.unexpectedNull(
                            "padding",
                            "padding",
                            reader,
                        )
                    }
                    mask = mask and 0xffffffbf.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffff80 has exactly bits 0 to 6 cleared, meaning every key was read, and the casts
        // below hold because each of the three checked fields then got a non-null value.
        if (mask == 0xffffff80.toInt()) {
            return RapidFireAudioScreenModel(
                screenId = screenId,
                header = header,
                body = body,
                footer = footer,
                bgColor = bgColor as ColorDecoder,
                border = border as BorderDecoder,
                padding = padding as PaddingModel,
            )
        } else {
            // When keys are missing, the default-argument constructor takes the seven values plus
            // the mask and a marker. For JSON holding only screen_id and bg_color the mask ends as
            // 0xffffffee, so bits 1, 2, 3, 5 and 6 request defaults for header, body, footer,
            // border and padding.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<RapidFireAudioScreenModel> = this.constructorRef ?:
                RapidFireAudioScreenModel::class.java.getDeclaredConstructor(
                    String::class.java,
                    HeaderModel::class.java,
                    RapidFireAudioScreenModel.Body::class.java,
                    FooterModel::class.java,
                    ColorDecoder::class.java,
                    BorderDecoder::class.java,
                    PaddingModel::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
            // The trailing null fills the marker parameter, which only serves to select this
            // constructor's signature.
            return localConstructor.newInstance(
                screenId,
                header,
                body,
                footer,
                bgColor,
                border,
                padding,
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: RapidFireAudioScreenModel?) {
        // This adapter never writes JSON null for a missing model, so a caller that needs that
        // must wrap the adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys are written in options order on every call, but a writer without serializeNulls
        // drops the key of a null value, such as an absent header.
        writer.name("screen_id")
        nullableStringAdapter.toJson(writer, value.screenId)
        writer.name("header")
        nullableHeaderModelAdapter.toJson(writer, value.header)
        writer.name("body")
        nullableBodyAdapter.toJson(writer, value.body)
        writer.name("footer")
        nullableFooterModelAdapter.toJson(writer, value.footer)
        writer.name("bg_color")
        colorDecoderAdapter.toJson(writer, value.bgColor)
        writer.name("border")
        borderDecoderAdapter.toJson(writer, value.border)
        writer.name("padding")
        paddingModelAdapter.toJson(writer, value.padding)
        writer.endObject()
    }

    public override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(").append("RapidFireAudioScreenModel").append(')')
    }
}
