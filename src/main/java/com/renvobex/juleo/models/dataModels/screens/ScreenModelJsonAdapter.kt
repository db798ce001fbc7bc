/*
 * Converts ScreenModel to and from a JSON object with Moshi. fromJson matches each key against a
 * fixed option list and hands the value to the adapter for that property. It also clears a bit in
 * a mask for each property it sees. It then builds the model either directly or through the Kotlin
 * default-argument constructor, which is looked up once by reflection and cached. toJson writes
 * all nine keys in the same order, so the option list, the when branches and the mask bits must
 * stay aligned.
 */
package com.renvobex.juleo.models.dataModels.screens

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

import com.renvobex.juleo.models.dataModels.components.FooterModel
import com.renvobex.juleo.models.dataModels.components.HeaderModel
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.PaddingModel

import java.lang.reflect.Constructor

class ScreenModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ScreenModel>() {

    /**
     * selectName returns the position of a key in this list, so the position here must match the
     * when branch and the mask bit used in fromJson; for example, bg_color is index 6 and clears
     * bit 64.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "header",
        "body",
        "footer",
        "auto_complete_config",
        "full_size",
        "bg_color",
        "border",
        "padding"
    )
    /**
     * The first six adapters accept JSON null, so an explicit null for those keys becomes a null
     * property instead of raising an error.
     */
    private val nullableStringAdapter = moshi.adapter<String?>(
        String::class.java, emptySet(), "id"
    )
    private val nullableHeaderModelAdapter = moshi.adapter<HeaderModel?>(
        HeaderModel::class.java, emptySet(), "header"
    )
    private val nullableBodyAdapter = moshi.adapter<Body?>(
        Body::class.java, emptySet(), "body"
    )
    private val nullableFooterModelAdapter = moshi.adapter<FooterModel?>(
        FooterModel::class.java, emptySet(), "footer"
    )
    private val nullableAutoCompleteConfigAdapter = moshi.adapter<AutoCompleteConfig?>(
        AutoCompleteConfig::class.java,
        emptySet(),
        "autoCompleteConfig"
    )
    private val nullableBooleanAdapter = moshi.adapter<Boolean?>(
        Boolean::class.javaObjectType, emptySet(), "fullSize"
    )
    /**
     * These three adapters are typed as non-null, and fromJson rejects a null result from them
     * itself with Util.unexpectedNull.
     */
    private val colorDecoderAdapter = moshi.adapter<ColorDecoder>(
        ColorDecoder::class.java, emptySet(), "bgColor"
    )
    private val borderDecoderAdapter = moshi.adapter<BorderDecoder>(
        BorderDecoder::class.java, emptySet(), "border"
    )
    private val paddingModelAdapter = moshi.adapter<PaddingModel>(
        PaddingModel::class.java, emptySet(), "padding"
    )

    @Volatile
    private var constructorRef: Constructor<ScreenModel>? = null

    override fun fromJson(reader: JsonReader): ScreenModel {
        reader.beginObject()
        var id: String? = null
        var header: HeaderModel? = null
        var body: Body? = null
        var footer: FooterModel? = null
        var autoCompleteConfig: AutoCompleteConfig? = null
        var fullSize: Boolean? = null
        var bgColor: ColorDecoder? = null
        var border: BorderDecoder? = null
        var padding: PaddingModel? = null
        // Starts with every bit set, and each key that is read clears its own bit. Bits still set
        // tell the default-argument constructor which parameters take their declared defaults. For
        // example, with only id and padding present, -1 minus bits 1 and 256 gives -258.
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is skipped, so extra JSON properties are ignored rather than
                    // rejected.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // If a key appears twice, the later value overwrites the earlier one, and
                    // clearing the bit again has no further effect.
                    id = nullableStringAdapter.fromJson(reader)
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
                    autoCompleteConfig = nullableAutoCompleteConfigAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }

                5 -> {
                    fullSize = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }

                6 -> {
                    bgColor = colorDecoderAdapter.fromJson(reader)
                    // A JSON null for bg_color, border or padding fails here instead of falling
                    // back to a default value.
                    if (bgColor == null) {
                        throw Util.unexpectedNull("bgColor", "bg_color", reader)
                    }
                    mask = mask and 64.inv()
                }

                7 -> {
                    border = borderDecoderAdapter.fromJson(reader)
                    if (border == null) {
                        throw Util.unexpectedNull("border", "border", reader)
                    }
                    mask = mask and 128.inv()
                }

                8 -> {
                    padding = paddingModelAdapter.fromJson(reader)
                    if (padding == null) {
                        throw Util.unexpectedNull("padding", "padding", reader)
                    }
                    mask = mask and 256.inv()
                }
            }
        }
        reader.endObject()
        // All nine fields were present, so no defaults are needed
        if (mask == -512) {
            // The !! calls cannot fail here, because reaching this point means branches 6 to 8
            // ran, and each one throws on null.
            return ScreenModel(
                id,
                header,
                body,
                footer,
                autoCompleteConfig,
                fullSize,
                bgColor!!,
                border!!,
                padding!!
            )
        }
        // The extra Int and marker parameters select the default-argument constructor. Its
        // signature must list the nine property types in declaration order, or
        // getDeclaredConstructor throws NoSuchMethodException.
        val localConstructor: Constructor<ScreenModel> = this.constructorRef
            ?: ScreenModel::class.java.getDeclaredConstructor(
                String::class.java,
                HeaderModel::class.java,
                Body::class.java,
                FooterModel::class.java,
                AutoCompleteConfig::class.java,
                Boolean::class.javaObjectType,
                ColorDecoder::class.java,
                BorderDecoder::class.java,
                PaddingModel::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Null passed for a missing non-null property such as bgColor is replaced by its default,
        // because that property's bit is still set in the mask.
        return localConstructor.newInstance(
            id,
            header,
            body,
            footer,
            autoCompleteConfig,
            fullSize,
            bgColor,
            border,
            padding,
            mask,
            /* DefaultConstructorMarker */ null
        )
    }

    override fun toJson(writer: JsonWriter, model: ScreenModel?) {
        // A null model is not written as JSON null; callers must wrap the adapter with nullSafe to
        // write null values.
        if (model == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written, even when its value is null; the writer decides how null values
        // are emitted.
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, model.id)
        writer.name("header")
        nullableHeaderModelAdapter.toJson(writer, model.header)
        writer.name("body")
        nullableBodyAdapter.toJson(writer, model.body)
        writer.name("footer")
        nullableFooterModelAdapter.toJson(writer, model.footer)
        writer.name("auto_complete_config")
        nullableAutoCompleteConfigAdapter.toJson(writer, model.autoCompleteConfig)
        writer.name("full_size")
        nullableBooleanAdapter.toJson(writer, model.fullSize)
        writer.name("bg_color")
        colorDecoderAdapter.toJson(writer, model.bgColor)
        writer.name("border")
        borderDecoderAdapter.toJson(writer, model.border)
        writer.name("padding")
        paddingModelAdapter.toJson(writer, model.padding)
        writer.endObject()
    }

    /**
     * Labels the adapter with the model it handles, which helps when reading logs and Moshi error
     * messages.
     */
    override fun toString(): String {
        return buildString {
            append("GeneratedJsonAdapter(")
            append("ScreenModel")
            append(')')
        }
    }
}
