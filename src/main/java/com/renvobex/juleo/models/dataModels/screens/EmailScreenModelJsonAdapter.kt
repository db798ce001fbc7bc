/*
 * Reads and writes EmailScreenModel JSON by delegating each of the nine keys to a Moshi adapter
 * for that property's type. While reading, fromJson tracks which keys appeared in a bitmask. If
 * every key appeared, it calls the primary constructor. Otherwise it passes the mask to Kotlin's
 * synthetic default constructor, which is looked up by reflection and cached, so that missing
 * properties get their declared defaults. toJson always writes all nine keys in declaration order.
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

class EmailScreenModelJsonAdapter(moshi: Moshi) : JsonAdapter<EmailScreenModel>() {
    /**
     * The position of each name here is the index that selectName returns, and so the branch in
     * fromJson and the bit it clears. Reordering this list means reordering both of those as well.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "header", "body",
        "footer", "email_config", "bg_color", "status_bar_color", "border", "padding")

    /**
     * The adapters for the nullable properties accept a JSON null and store it as null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "id")

    private val nullableHeaderModelAdapter: JsonAdapter<HeaderModel?> =
        moshi.adapter(HeaderModel::class.java, emptySet(), "header")

    private val nullableBodyAdapter: JsonAdapter<EmailScreenModel.Body?> =
        moshi.adapter(EmailScreenModel.Body::class.java, emptySet(), "body")

    private val nullableFooterModelAdapter: JsonAdapter<FooterModel?> =
        moshi.adapter(FooterModel::class.java, emptySet(), "footer")

    private val nullableEmailConfigModelAdapter: JsonAdapter<EmailScreenModel.EmailConfigModel?> =
        moshi.adapter(EmailScreenModel.EmailConfigModel::class.java, emptySet(), "emailConfig")

    /**
     * This one adapter serves both bg_color and status_bar_color. The string passed here only
     * labels the adapter.
     */
    private val colorDecoderAdapter: JsonAdapter<ColorDecoder> =
        moshi.adapter(ColorDecoder::class.java, emptySet(), "bgColor")

    private val borderDecoderAdapter: JsonAdapter<BorderDecoder> =
        moshi.adapter(BorderDecoder::class.java, emptySet(), "border")

    private val paddingModelAdapter: JsonAdapter<PaddingModel> =
        moshi.adapter(PaddingModel::class.java, emptySet(), "padding")


    /**
     * Caches the reflected default constructor after the first read that has a missing key, so
     * later reads skip the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<EmailScreenModel>? = null

    override fun toString(): String = "GeneratedJsonAdapter(EmailScreenModel)"

    override fun fromJson(reader: JsonReader): EmailScreenModel {
        return reader.run {
            // Starts with every bit set. Each key that is read clears its own bit (id clears bit 0
            // and padding clears bit 8), so a bit still set means that property was absent.
            var maskValue = -1

            var idValue: String? = null
            var headerValue: HeaderModel? = null
            var bodyValue: EmailScreenModel.Body? = null
            var footerValue: FooterModel? = null
            var emailConfigValue: EmailScreenModel.EmailConfigModel? = null
            // These holders are nullable even though their properties are not, because null here
            // means the key has not been read yet.
            var bgColorValue: ColorDecoder? = null
            var statusBarColorValue: ColorDecoder? = null
            var borderValue: BorderDecoder? = null
            var paddingValue: PaddingModel? = null

            beginObject()

            while (hasNext()) {
                when (selectName(options)) {
                    -1 -> {
                        // Unknown keys are consumed and ignored, so extra JSON fields never fail
                        // the read.
                        skipName()
                        skipValue()
                    }

                    0 -> {
                        idValue = nullableStringAdapter.fromJson(reader)
                        maskValue = maskValue and (1.inv())
                    }

                    1 -> {
                        headerValue = nullableHeaderModelAdapter.fromJson(reader)
                        maskValue = maskValue and (2.inv())
                    }

                    2 -> {
                        bodyValue = nullableBodyAdapter.fromJson(reader)
                        maskValue = maskValue and (4.inv())
                    }

                    3 -> {
                        footerValue = nullableFooterModelAdapter.fromJson(reader)
                        maskValue = maskValue and (8.inv())
                    }

                    4 -> {
                        emailConfigValue = nullableEmailConfigModelAdapter.fromJson(reader)
                        maskValue = maskValue and (16.inv())
                    }

                    5 -> {
                        // An explicit JSON null for a non-null property throws, naming both the
                        // Kotlin property and the JSON key. An absent key instead falls through to
                        // its default.
                        bgColorValue = colorDecoderAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "bgColor",
                            "bg_color",
                            reader
                        )

                        maskValue = maskValue and (32.inv())
                    }

                    6 -> {
                        statusBarColorValue = colorDecoderAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "statusBarColor",
                                "status_bar_color",
                                reader
                            )

                        maskValue = maskValue and (64.inv())
                    }

                    7 -> {
                        borderValue = borderDecoderAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "border",
                            "border",
                            reader
                        )

                        maskValue = maskValue and (128.inv())
                    }

                    8 -> {
                        paddingValue = paddingModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "padding",
                            "padding",
                            reader
                        )

                        maskValue = maskValue and (256.inv())
                    }
                }
            }

            // endObject must follow the loop so the reader is left positioned after this object
            // for whatever reads next.
            endObject()

            // All nine fields were read: no defaults are needed
            if (maskValue == 0xfffffe00.toInt()) {
                // The casts succeed because reaching this branch means bits 5 to 8 were cleared,
                // so all four non-null values were assigned.
                EmailScreenModel(
                    id = idValue,
                    header = headerValue,
                    body = bodyValue,
                    footer = footerValue,
                    emailConfig = emailConfigValue,
                    bgColor = bgColorValue as ColorDecoder,
                    statusBarColor = statusBarColorValue as ColorDecoder,
                    border = borderValue as BorderDecoder,
                    padding = paddingValue as PaddingModel
                )
            } else {
                // Missing fields are filled with their defaults by the synthetic constructor
                val localConstructorRef = constructorRef ?: EmailScreenModel::class.java.getDeclaredConstructor(
                    String::class.java,
                    HeaderModel::class.java,
                    EmailScreenModel.Body::class.java,
                    FooterModel::class.java,
                    EmailScreenModel.EmailConfigModel::class.java,
                    ColorDecoder::class.java,
                    ColorDecoder::class.java,
                    BorderDecoder::class.java,
                    PaddingModel::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }

                // Kotlin treats each set mask bit as "use the default". For example, JSON with
                // only id and bg_color gives the mask -1 with bits 0 and 5 cleared (0xffffffde).
                // Header, body, footer and email config then become null, status bar color becomes
                // ColorDecoder.beige10, border becomes BorderDecoder.default and padding becomes
                // PaddingModel(). The final null fills the DefaultConstructorMarker slot.
                localConstructorRef.newInstance(
                    idValue,
                    headerValue,
                    bodyValue,
                    footerValue,
                    emailConfigValue,
                    bgColorValue,
                    statusBarColorValue,
                    borderValue,
                    paddingValue,
                    maskValue,
                    null
                )
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: EmailScreenModel?) {
        // A null top-level value is rejected here. Wrapping the adapter with nullSafe() handles a
        // null before this method is reached.
        var switchResult = value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")


        return writer.run {
            // Null properties are still passed to their adapters. Whether a null appears in the
            // output or is dropped depends on the writer's serializeNulls setting.
            beginObject()
            name("id")
            nullableStringAdapter.toJson(this, switchResult.id)
            name("header")
            nullableHeaderModelAdapter.toJson(this, switchResult.header)
            name("body")
            nullableBodyAdapter.toJson(this, switchResult.body)
            name("footer")
            nullableFooterModelAdapter.toJson(this, switchResult.footer)
            name("email_config")
            nullableEmailConfigModelAdapter.toJson(this, switchResult.emailConfig)
            name("bg_color")
            colorDecoderAdapter.toJson(this, switchResult.bgColor)
            name("status_bar_color")
            colorDecoderAdapter.toJson(this, switchResult.statusBarColor)
            name("border")
            borderDecoderAdapter.toJson(this, switchResult.border)
            name("padding")
            paddingModelAdapter.toJson(this, switchResult.padding)
            endObject()
        }
    }
}
