/*
 * Converts MediaCardModel to and from JSON with Moshi. The constructor gets one delegate adapter
 * per property type from the given Moshi instance. fromJson walks the object's keys, hands each
 * value to its delegate and records in a bit mask which keys appeared. It then builds the model
 * either directly or through Kotlin's defaults constructor, so absent keys get the model's
 * declared defaults. toJson writes all eleven keys back under their JSON names in a fixed order.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.IconModel
import com.renvobex.juleo.models.dataModels.properties.PaddingModel

import java.lang.reflect.Constructor

class MediaCardModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MediaCardModel>() {
    /**
     * The order of these keys fixes the index selectName returns: index n is handled by branch n
     * in fromJson and owns mask bit 1 shl n. Reordering or inserting a name must be matched in
     * both places.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "image",
        "video",
        "width", "height", "center_icon",
        "border", "padding", "bg_color", "primary_action",
        "secondary_action")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "id")

    private val nullableImageModelAdapter: JsonAdapter<ImageModel?> =
        moshi.adapter<ImageModel?>(ImageModel::class.java, emptySet(), "image")

    private val nullableVideoModelAdapter: JsonAdapter<VideoModel?> =
        moshi.adapter<VideoModel?>(VideoModel::class.java, emptySet(), "video")

    /**
     * Shared by width and height, which are both boxed Double so they can hold null.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter<Double?>(Double::class.javaObjectType, emptySet(), "width")

    private val nullableIconModelAdapter: JsonAdapter<IconModel?> =
        moshi.adapter<IconModel?>(IconModel::class.java, emptySet(), "centerIcon")

    private val nullableBorderDecoderAdapter: JsonAdapter<BorderDecoder?> =
        moshi.adapter<BorderDecoder?>(BorderDecoder::class.java, emptySet(), "border")

    private val nullablePaddingModelAdapter: JsonAdapter<PaddingModel?> =
        moshi.adapter<PaddingModel?>(PaddingModel::class.java, emptySet(), "padding")

    private val nullableColorDecoderAdapter: JsonAdapter<ColorDecoder?> =
        moshi.adapter<ColorDecoder?>(ColorDecoder::class.java, emptySet(), "bgColor")

    /**
     * One adapter serves both primaryAction and secondaryAction because they have the same type.
     */
    private val nullableClickActionModelAdapter: JsonAdapter<ClickActionModel?> =
        moshi.adapter<ClickActionModel?>(ClickActionModel::class.java, emptySet(), "primaryAction")

    @Volatile
    private var constructorRef: Constructor<MediaCardModel>? = null

    /**
     * Reads one JSON object into a MediaCardModel. A repeated key overwrites the earlier value,
     * and unknown keys are skipped. An explicit JSON null for a known key stores null rather than
     * the property's default, because it still clears that key's mask bit.
     */
    override fun fromJson(reader: JsonReader): MediaCardModel {
        reader.beginObject()

        var id: String? = null
        var image: ImageModel? = null
        var video: VideoModel? = null
        var width: Double? = null
        var height: Double? = null
        var centerIcon: IconModel? = null
        var border: BorderDecoder? = null
        var padding: PaddingModel? = null
        var bgColor: ColorDecoder? = null
        var primaryAction: ClickActionModel? = null
        var secondaryAction: ClickActionModel? = null

        // Starts with every bit set, and reading field n clears bit n, so a low bit that is still
        // set marks a missing key. Example: an object with only id and width gives -1 and 1.inv()
        // and 8.inv(), which leaves bits 1, 2 and 4 through 10 set.
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unmatched keys are discarded together with their values, so the reader moves
                    // on to the next name.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    image = nullableImageModelAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    video = nullableVideoModelAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }

                3 -> {
                    width = nullableDoubleAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }

                4 -> {
                    height = nullableDoubleAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }

                5 -> {
                    centerIcon = nullableIconModelAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }

                6 -> {
                    border = nullableBorderDecoderAdapter.fromJson(reader)
                    mask = mask and 64.inv()
                }

                7 -> {
                    padding = nullablePaddingModelAdapter.fromJson(reader)
                    mask = mask and 128.inv()
                }

                8 -> {
                    bgColor = nullableColorDecoderAdapter.fromJson(reader)
                    mask = mask and 256.inv()
                }

                9 -> {
                    primaryAction = nullableClickActionModelAdapter.fromJson(reader)
                    mask = mask and 512.inv()
                }

                10 -> {
                    secondaryAction = nullableClickActionModelAdapter.fromJson(reader)
                    mask = mask and 1024.inv()
                }

                else -> {

                }
            }
        }
        reader.endObject()
        // 0xFFFFF800 is -1 with its low eleven bits cleared. That means all eleven keys were
        // present, so no defaults apply and the public constructor is called directly.
        if (mask == 0xFFFFF800.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return MediaCardModel(
                id = id,
                image = image,
                video = video,
                width = width,
                height = height,
                centerIcon = centerIcon,
                border = border,
                padding = padding,
                bgColor = bgColor,
                primaryAction = primaryAction,
                secondaryAction = secondaryAction
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<MediaCardModel> = constructorRef
                ?: MediaCardModel::class.java.getDeclaredConstructor(
                    String::class.java,
                    ImageModel::class.java,
                    VideoModel::class.java,
                    Double::class.javaObjectType,
                    Double::class.javaObjectType,
                    IconModel::class.java,
                    BorderDecoder::class.java,
                    PaddingModel::class.java,
                    ColorDecoder::class.java,
                    ClickActionModel::class.java,
                    ClickActionModel::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            // The synthetic constructor found above takes the eleven properties, an Int mask and a
            // marker slot. For each parameter whose mask bit is still set, it ignores the passed
            // null and applies the declared default. For example, a missing border becomes
            // BorderDecoder(), while a missing id stays null. The trailing null fills the marker
            // slot.
            return localConstructor.newInstance(
                /* id = */ id,
                /* image = */ image,
                /* video = */ video,
                /* width = */ width,
                /* height = */ height,
                /* centerIcon = */ centerIcon,
                /* border = */ border,
                /* padding = */ padding,
                /* bgColor = */ bgColor,
                /* primaryAction = */ primaryAction,
                /* secondaryAction = */ secondaryAction,
                /* markerValue = */ mask,
                /* defaultConstructorMarker = */ null
            )
        }
    }

    /**
     * Writes all eleven names in declaration order and delegates each value to the same adapter
     * used for reading. The names here must stay in step with options.
     */
    override fun toJson(writer: JsonWriter, value: MediaCardModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("image")
        nullableImageModelAdapter.toJson(writer, value.image)
        writer.name("video")
        nullableVideoModelAdapter.toJson(writer, value.video)
        writer.name("width")
        nullableDoubleAdapter.toJson(writer, value.width)
        writer.name("height")
        nullableDoubleAdapter.toJson(writer, value.height)
        writer.name("center_icon")
        nullableIconModelAdapter.toJson(writer, value.centerIcon)
        writer.name("border")
        nullableBorderDecoderAdapter.toJson(writer, value.border)
        writer.name("padding")
        nullablePaddingModelAdapter.toJson(writer, value.padding)
        writer.name("bg_color")
        nullableColorDecoderAdapter.toJson(writer, value.bgColor)
        writer.name("primary_action")
        nullableClickActionModelAdapter.toJson(writer, value.primaryAction)
        writer.name("secondary_action")
        nullableClickActionModelAdapter.toJson(writer, value.secondaryAction)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(MediaCardModel)"
}
