/*
 * Converts VideoPlayerScreenModel to and from JSON with Moshi, handing each of the eight
 * properties to its own adapter. fromJson accepts keys in any order and skips unknown ones. It
 * records which keys appeared in a bitmask, then calls either the primary constructor or a
 * reflective defaults constructor that fills in the rest. toJson writes all eight keys back under
 * their snake_case names. The defaults constructor is cached in a volatile field after its first
 * lookup.
 */
package com.renvobex.juleo.models.dataModels.components

import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.PaddingModel
import com.renvobex.juleo.models.dataModels.snippets.ListItemModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VideoPlayerScreenModelJsonAdapter(moshi: Moshi) : JsonAdapter<VideoPlayerScreenModel>() {
    /**
     * Positions in this list are the case numbers that selectName returns in fromJson, so
     * reordering names here means reordering the when branches and their mask bits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "header", "video_player", "footer", "bottom_list_item", "bg_color", "padding", "border")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "id")
    private val nullableHeaderModelAdapter: JsonAdapter<HeaderModel?> = moshi.adapter<HeaderModel?>(HeaderModel::class.java, emptySet(), "header")
    private val nullableVideoPlayerModelAdapter: JsonAdapter<VideoPlayerModel?> = moshi.adapter<VideoPlayerModel?>(VideoPlayerModel::class.java, emptySet(), "videoPlayer")
    private val nullableFooterModelAdapter: JsonAdapter<FooterModel?> = moshi.adapter<FooterModel?>(FooterModel::class.java, emptySet(), "footer")
    private val nullableListItemModelAdapter: JsonAdapter<ListItemModel?> = moshi.adapter<ListItemModel?>(ListItemModel::class.java, emptySet(), "bottomListItem")
    /**
     * These three adapters back non-nullable properties, and fromJson rejects a null returned by
     * any of them.
     */
    private val colorDecoderAdapter: JsonAdapter<ColorDecoder> = moshi.adapter<ColorDecoder>(ColorDecoder::class.java, emptySet(), "bgColor")
    private val paddingModelAdapter: JsonAdapter<PaddingModel> = moshi.adapter<PaddingModel>(PaddingModel::class.java, emptySet(), "padding")
    private val borderDecoderAdapter: JsonAdapter<BorderDecoder> = moshi.adapter<BorderDecoder>(BorderDecoder::class.java, emptySet(), "border")
    @Volatile
    private var constructorRef: Constructor<VideoPlayerScreenModel>? = null

    override fun fromJson(reader: JsonReader): VideoPlayerScreenModel {
        reader.beginObject()
        var id: String? = null
        var header: HeaderModel? = null
        var videoPlayer: VideoPlayerModel? = null
        var footer: FooterModel? = null
        var bottomListItem: ListItemModel? = null
        var bgColor: ColorDecoder? = null
        var padding: PaddingModel? = null
        var border: BorderDecoder? = null
        // Each cleared bit marks a property that was present in the JSON
        var mask0 = -1
        // If a key appears twice, the later value overwrites the earlier one and its bit stays
        // cleared.
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown names are consumed together with their values so the reader stays
                    // positioned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null still clears the bit, so the model gets null rather
                    // than its declared default.
                    id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    header = nullableHeaderModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    videoPlayer = nullableVideoPlayerModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    footer = nullableFooterModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    bottomListItem = nullableListItemModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    bgColor = colorDecoderAdapter.fromJson(reader)
                    if (bgColor == null) {
                        // A bg_color that is present but null is an error, whereas a missing one
                        // falls back to the default.
                        throw Util.unexpectedNull("bgColor", "bg_color", reader)
                    }
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    padding = paddingModelAdapter.fromJson(reader)
                    if (padding == null) {
                        throw Util.unexpectedNull("padding", "padding", reader)
                    }
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    border = borderDecoderAdapter.fromJson(reader)
                    if (border == null) {
                        throw Util.unexpectedNull("border", "border", reader)
                    }
                    mask0 = mask0 and 0x80.inv()
                }
            }
        }
        reader.endObject()
        // All properties present: no defaults needed
        if (mask0 == -256) {
            // The casts succeed because each required field was either set or caused an exception
            // to be thrown.
            return VideoPlayerScreenModel(id, header, videoPlayer, footer, bottomListItem, bgColor as ColorDecoder, padding as PaddingModel, border as BorderDecoder)
        }

        // Otherwise use the synthetic constructor that fills in defaults for missing properties
        var localConstructor = constructorRef
        if (localConstructor == null) {
            // The parameters are the eight properties, then the int mask, then the marker type
            // that selects Kotlin's default-arguments constructor.
            localConstructor = VideoPlayerScreenModel::class.java.getDeclaredConstructor(
                String::class.java, HeaderModel::class.java, VideoPlayerModel::class.java, FooterModel::class.java, ListItemModel::class.java, ColorDecoder::class.java, PaddingModel::class.java, BorderDecoder::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructorRef = localConstructor
        }
        // Set bits tell the constructor which arguments to replace with defaults. For example, if
        // only id and bg_color are present, the mask is -34, so the other six properties take
        // defaults and the nulls passed for them are ignored.
        return localConstructor.newInstance(id, header, videoPlayer, footer, bottomListItem, bgColor, padding, border, mask0, null)
    }

    override fun toJson(writer: JsonWriter, model: VideoPlayerScreenModel?) {
        if (model == null) {
            // Null models are refused here; the message says to wrap the adapter with nullSafe to
            // write nullable values.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in a fixed order, using the same JSON names that fromJson matches.
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, model.id)
        writer.name("header")
        nullableHeaderModelAdapter.toJson(writer, model.header)
        writer.name("video_player")
        nullableVideoPlayerModelAdapter.toJson(writer, model.videoPlayer)
        writer.name("footer")
        nullableFooterModelAdapter.toJson(writer, model.footer)
        writer.name("bottom_list_item")
        nullableListItemModelAdapter.toJson(writer, model.bottomListItem)
        writer.name("bg_color")
        colorDecoderAdapter.toJson(writer, model.bgColor)
        writer.name("padding")
        paddingModelAdapter.toJson(writer, model.padding)
        writer.name("border")
        borderDecoderAdapter.toJson(writer, model.border)
        writer.endObject()
    }

    /**
     * The 44 only presizes the builder.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(")
        append("VideoPlayerScreenModel")
        append(')')
    }
}
