/*
 * Converts VerificationScreenModel to and from JSON objects with Moshi, mapping the snake_case
 * keys bg_color and status_bar_color to their camelCase properties. Reading makes one pass over
 * the object's keys. Each value goes into a local, and each key seen clears one bit in an int
 * mask. The mask then decides whether the plain constructor or Kotlin's synthetic defaults
 * constructor builds the model. Writing emits the same eight keys in a fixed order, using field
 * adapters taken from the Moshi instance passed in.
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

class VerificationScreenModelJsonAdapter(moshi: Moshi) : JsonAdapter<VerificationScreenModel>() {
    /**
     * The order of these names fixes the indices that selectName returns, and index i owns bit i
     * of the read mask, so reordering them means changing both the when branches and the bit
     * constants.
     */
    private val options = JsonReader.Options.of(
        "id", "header", "body", "footer", "bg_color", "border", "padding", "status_bar_color",
    )

    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "id")
    private val nullableHeaderModelAdapter = moshi.adapter<HeaderModel?>(HeaderModel::class.java, emptySet(), "header")
    private val nullableBodyAdapter = moshi.adapter<VerificationScreenModel.Body?>(VerificationScreenModel.Body::class.java, emptySet(), "body")
    private val nullableFooterModelAdapter = moshi.adapter<FooterModel?>(FooterModel::class.java, emptySet(), "footer")
    /**
     * This adapter is shared by bg_color and status_bar_color, since both decode to ColorDecoder.
     */
    private val colorDecoderAdapter = moshi.adapter<ColorDecoder>(ColorDecoder::class.java, emptySet(), "bgColor")
    private val borderDecoderAdapter = moshi.adapter<BorderDecoder>(BorderDecoder::class.java, emptySet(), "border")
    private val paddingModelAdapter = moshi.adapter<PaddingModel>(PaddingModel::class.java, emptySet(), "padding")

    @Volatile
    private var constructorRef: Constructor<VerificationScreenModel>? = null

    override fun toString(): String {
        return buildString(45) {
            append("GeneratedJsonAdapter(")
            append("VerificationScreenModel")
            append(')')
        }
    }

    /**
     * Reads one JSON object whose keys may arrive in any order, and a repeated key overwrites the
     * earlier value. Nullable properties accept an explicit JSON null, while the four non-null
     * ones throw the JsonDataException from Util.unexpectedNull when their value is null.
     */
    override fun fromJson(reader: JsonReader): VerificationScreenModel {
        var id: String? = null
        var header: HeaderModel? = null
        var body: VerificationScreenModel.Body? = null
        var footer: FooterModel? = null
        var bgColor: ColorDecoder? = null
        var border: BorderDecoder? = null
        var padding: PaddingModel? = null
        var statusBarColor: ColorDecoder? = null

        // Track which properties were read using a bitmask
        var mask0 = -1 // 1111 1111 ... (0 means set)

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    // Clearing bit 0 records that id was present even when its value was null, so
                    // the model's default is not applied to it.
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    header = nullableHeaderModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    body = nullableBodyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    footer = nullableFooterModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    bgColor = colorDecoderAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("bgColor", "bg_color", reader)
                    mask0 = mask0 and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    border = borderDecoderAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("border", "border", reader)
                    mask0 = mask0 and 0xFFFFFFDF.toInt()
                }
                6 -> {
                    padding = paddingModelAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("padding", "padding", reader)
                    mask0 = mask0 and 0xFFFFFFBF.toInt()
                }
                7 -> {
                    statusBarColor = colorDecoderAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("statusBarColor", "status_bar_color", reader)
                    mask0 = mask0 and 0xFFFFFF7F.toInt()
                }
                -1 -> {
                    // selectName returns -1 without consuming an unknown name, so both the name
                    // and its value, nested or not, must be skipped to keep the reader aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Only when all eight low bits are cleared, meaning every key appeared, do all locals hold
        // read values, so the casts of the non-null ones succeed. For example, JSON with just id
        // and bg_color leaves mask 0xFFFFFFEE and takes the defaults path.
        if (mask0 == 0xFFFFFF00.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return VerificationScreenModel(
                id = id,
                header = header,
                body = body,
                footer = footer,
                bgColor = bgColor as ColorDecoder,
                border = border as BorderDecoder,
                padding = padding as PaddingModel,
                statusBarColor = statusBarColor as ColorDecoder,
            )
        } else {
            // Some properties are missing: use the synthetic constructor that fills in defaults
            val localConstructor: Constructor<VerificationScreenModel> = this.constructorRef
                ?: VerificationScreenModel::class.java.getDeclaredConstructor(
                    String::class.java, HeaderModel::class.java, VerificationScreenModel.Body::class.java, FooterModel::class.java, ColorDecoder::class.java, BorderDecoder::class.java, PaddingModel::class.java, ColorDecoder::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // The synthetic constructor substitutes the declared default for every parameter whose
            // bit in mask0 is still set, and the trailing null fills the DefaultConstructorMarker
            // slot.
            @Suppress("UNCHECKED_CAST")
            return localConstructor.newInstance(
                id,
                header,
                body,
                footer,
                bgColor,
                border,
                padding,
                statusBarColor,
                mask0,
                null,
            )
        }
    }

    /**
     * Writes all eight properties under their JSON names in the order of options. Whether a null
     * nullable value still produces its key depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, model: VerificationScreenModel?) {
        when (model) {
            null -> {
                throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            }
            else -> {
                writer.beginObject()
                writer.name("id")
                nullableStringAdapter.toJson(writer, model.id)
                writer.name("header")
                nullableHeaderModelAdapter.toJson(writer, model.header)
                writer.name("body")
                nullableBodyAdapter.toJson(writer, model.body)
                writer.name("footer")
                nullableFooterModelAdapter.toJson(writer, model.footer)
                writer.name("bg_color")
                colorDecoderAdapter.toJson(writer, model.bgColor)
                writer.name("border")
                borderDecoderAdapter.toJson(writer, model.border)
                writer.name("padding")
                paddingModelAdapter.toJson(writer, model.padding)
                writer.name("status_bar_color")
                colorDecoderAdapter.toJson(writer, model.statusBarColor)
                writer.endObject()
            }
        }
    }
}
