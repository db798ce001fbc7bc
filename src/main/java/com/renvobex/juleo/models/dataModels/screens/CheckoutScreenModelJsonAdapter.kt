/*
 * Converts a checkout screen to and from a JSON object with eight snake_case keys, passing each
 * value to the Moshi adapter for its type. fromJson stores each value it finds in a local and
 * clears one bit of mask0 for each key it sees. The mask then decides between the plain
 * constructor and a defaults constructor found by reflection, which is cached in constructorRef.
 * toJson writes every property back under the same key names.
 */
package com.renvobex.juleo.models.dataModels.screens

import com.renvobex.juleo.models.dataModels.components.FooterModel
import com.renvobex.juleo.models.dataModels.components.HeaderModel
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.PaddingModel
import com.renvobex.juleo.models.dataModels.screens.CheckoutScreenModel.Body
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CheckoutScreenModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CheckoutScreenModel>() {

    /**
     * The order of these keys is what fromJson relies on: selectName returns 0 for "id" through 7
     * for "status_bar_color", and index n clears bit n of mask0, so reordering the keys means
     * renumbering both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "header", "body", "footer",
        "bg_color", "border", "padding",
        "status_bar_color"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "id"
    )
    private val nullableHeaderModelAdapter: JsonAdapter<HeaderModel?> = moshi.adapter(
        HeaderModel::class.java, emptySet(), "header"
    )
    private val nullableBodyAdapter: JsonAdapter<Body?> = moshi.adapter(
        Body::class.java, emptySet(), "body"
    )
    private val nullableFooterModelAdapter: JsonAdapter<FooterModel?> = moshi.adapter(
        FooterModel::class.java, emptySet(), "footer"
    )
    /**
     * This adapter has a non-null type, so fromJson rejects a JSON null for bg_color or
     * status_bar_color. The same adapter handles both color keys.
     */
    private val colorDecoderAdapter: JsonAdapter<ColorDecoder> = moshi.adapter(
        com.renvobex.juleo.models.dataModels.properties.ColorDecoder::class.java, emptySet(),
        "bgColor"
    )
    private val borderDecoderAdapter: JsonAdapter<BorderDecoder> = moshi.adapter(
        com.renvobex.juleo.models.dataModels.properties.BorderDecoder::class.java, emptySet(),
        "border"
    )
    private val paddingModelAdapter: JsonAdapter<PaddingModel> = moshi.adapter(
        com.renvobex.juleo.models.dataModels.properties.PaddingModel::class.java, emptySet(),
        "padding"
    )

    @Volatile
    private var constructorRef: Constructor<CheckoutScreenModel>? = null

    override fun fromJson(reader: JsonReader): CheckoutScreenModel {
        var id: String? = null
        var header: HeaderModel? = null
        var body: Body? = null
        var footer: FooterModel? = null
        var bgColor: ColorDecoder? = null
        var border: BorderDecoder? = null
        var padding: PaddingModel? = null
        var statusBarColor: ColorDecoder? = null

        // Starts with all 32 bits set, so any of the low eight bits still set after the loop marks
        // a key that was absent from the JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    // An explicit JSON null still clears the bit, so id stays null instead of
                    // taking the class default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    header = nullableHeaderModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    body = nullableBodyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    footer = nullableFooterModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                // A JSON null here throws instead of falling back to a default, because the
                // property is non-null.
                4 -> {
                    bgColor = colorDecoderAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("bgColor", "bg_color", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    border = borderDecoderAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("border", "border", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    padding = paddingModelAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("padding", "padding", reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    statusBarColor = colorDecoderAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("statusBarColor", "status_bar_color", reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                -1 -> {
                    // Keys not listed in options are skipped along with their whole value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // When all eight keys are seen, only the high 24 bits remain set, and the casts hold
        // because each non-null branch threw on null. For example, JSON without "padding" leaves
        // bit 6 set, giving 0xffffff40, so the else branch runs.
        return if (mask0 == 0xffffff00.toInt()) {
            CheckoutScreenModel(
                id, header, body, footer, bgColor as ColorDecoder, border as BorderDecoder,
                padding as PaddingModel, statusBarColor as ColorDecoder
            )
        } else {
            // Some properties were absent: let the synthetic defaults constructor fill them in.
            val localConstructor = constructorRef ?:
            CheckoutScreenModel::class.java.getDeclaredConstructor(
                String::class.java,
                HeaderModel::class.java, Body::class.java, FooterModel::class.java,
                ColorDecoder::class.java, BorderDecoder::class.java, PaddingModel::class.java,
                ColorDecoder::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

            // The Kotlin defaults constructor takes the mask as its extra int and uses the class
            // default for each parameter whose bit is still set; the final null fills the
            // DefaultConstructorMarker slot.
            localConstructor.newInstance(
                id, header, body, footer, bgColor, border, padding, statusBarColor, mask0, null
            )
        }
    }

    /**
     * Throws on a null value; callers that need to write null must wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: CheckoutScreenModel?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        // Every key is written in options order. By Moshi's default, the writer drops a null value
        // together with its name unless serializeNulls is on.
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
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
        writer.name("status_bar_color")
        colorDecoderAdapter.toJson(writer, value.statusBarColor)
        writer.endObject()
    }

    /**
     * 41 is the exact length of the returned string.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("CheckoutScreenModel").append(')')
    }
}
