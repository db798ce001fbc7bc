/*
 * Reads and writes ComponentModel as a JSON object through Moshi, handing each of its 22 keys to a
 * per-field adapter that is looked up once when this adapter is built. fromJson matches each name
 * against the options table by index, stores the value in a local and clears one bit of mask0 per
 * key seen. It then builds the model through the primary constructor when every key was present,
 * or otherwise through a cached reflective constructor that fills absent fields with their
 * declared defaults. toJson writes the same keys in the same order, so options, the when branches
 * and toJson must stay aligned.
 */
package com.renvobex.juleo.models.dataModels.snippets

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import com.renvobex.juleo.models.dataModels.action.MapModel
import com.renvobex.juleo.models.dataModels.components.ButtonModel
import com.renvobex.juleo.models.dataModels.components.ChatBubble2Model
import com.renvobex.juleo.models.dataModels.components.ChatBubbleModel
import com.renvobex.juleo.models.dataModels.components.CoupleImageModel
import com.renvobex.juleo.models.dataModels.components.ImageListModel
import com.renvobex.juleo.models.dataModels.components.ImageModel
import com.renvobex.juleo.models.dataModels.components.MediaPickerModel
import com.renvobex.juleo.models.dataModels.components.PagerModel
import com.renvobex.juleo.models.dataModels.components.PickerModel
import com.renvobex.juleo.models.dataModels.components.ProgressBarModel
import com.renvobex.juleo.models.dataModels.components.SliderModel
import com.renvobex.juleo.models.dataModels.components.TextFieldModel
import com.renvobex.juleo.models.dataModels.components.TextModel
import com.renvobex.juleo.models.dataModels.components.TimerModel
import com.renvobex.juleo.models.dataModels.components.VideoPlayerThumbnailModel
import com.renvobex.juleo.models.dataModels.layouts.HListModel
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.IconModel
import com.renvobex.juleo.models.dataModels.properties.PaddingModel

import java.lang.reflect.Constructor

/**
 * Needs a Moshi that can build adapters for every nested model type; the lookups run eagerly in
 * the field initializers, so a type with no adapter fails when this adapter is created rather than
 * on first parse.
 */
class ComponentModelJsonAdapter(moshi: Moshi) : JsonAdapter<ComponentModel>() {
    /**
     * Index order is the contract with fromJson: selectName returns the position of the matched
     * key, so index 17, "image_stack", lands in the imageList branch. Inserting a key in the
     * middle shifts every later branch index and mask bit.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("padding",
            "spacer", "border", "bg_color", "title", "button", "icon", "image", "picker",
            "chat_bubble_2", "slider", "video_player_thumbnail", "text_field", "chat_bubble",
            "progress_bar", "pager", "h_list", "image_stack", "map", "media_picker", "couple_image",
            "timer")

    /**
     * Padding, border and bg_color use non-null adapter types, and fromJson rejects an explicit
     * JSON null for them. The last argument of each lookup matches the Kotlin property name, not
     * the JSON key; for example, it is "bgColor" for "bg_color".
     */
    private val paddingModelAdapter: JsonAdapter<PaddingModel> =
            moshi.adapter(PaddingModel::class.java, emptySet(), "padding")

    /**
     * For the nullable adapters, an explicit null is stored and still clears the field's bit. It
     * therefore overrides whatever default the model declares, which an absent key does not.
     */
    private val nullableSpacerModelAdapter: JsonAdapter<SpacerModel?> =
            moshi.adapter(SpacerModel::class.java, emptySet(), "spacer")

    private val borderDecoderAdapter: JsonAdapter<BorderDecoder> =
            moshi.adapter(BorderDecoder::class.java, emptySet(), "border")

    private val colorDecoderAdapter: JsonAdapter<ColorDecoder> =
            moshi.adapter(ColorDecoder::class.java, emptySet(), "bgColor")

    private val nullableTextModelAdapter: JsonAdapter<TextModel?> =
            moshi.adapter(TextModel::class.java, emptySet(), "title")

    private val nullableButtonModelAdapter: JsonAdapter<ButtonModel?> =
            moshi.adapter(ButtonModel::class.java, emptySet(), "button")

    private val nullableIconModelAdapter: JsonAdapter<IconModel?> =
            moshi.adapter(IconModel::class.java, emptySet(), "icon")

    private val nullableImageModelAdapter: JsonAdapter<ImageModel?> =
            moshi.adapter(ImageModel::class.java, emptySet(), "image")

    private val nullablePickerModelAdapter: JsonAdapter<PickerModel?> =
            moshi.adapter(PickerModel::class.java, emptySet(), "picker")

    private val nullableChatBubble2ModelAdapter: JsonAdapter<ChatBubble2Model?> =
            moshi.adapter(ChatBubble2Model::class.java, emptySet(), "chatBubble2")

    private val nullableSliderModelAdapter: JsonAdapter<SliderModel?> =
            moshi.adapter(SliderModel::class.java, emptySet(), "slider")

    private val nullableVideoPlayerThumbnailModelAdapter:
            JsonAdapter<VideoPlayerThumbnailModel?> = moshi.adapter(VideoPlayerThumbnailModel::class.java,
            emptySet(), "videoPlayerThumbnail")

    private val nullableTextFieldModelAdapter: JsonAdapter<TextFieldModel?> =
            moshi.adapter(TextFieldModel::class.java, emptySet(), "textField")

    private val nullableChatBubbleModelAdapter: JsonAdapter<ChatBubbleModel?> =
            moshi.adapter(ChatBubbleModel::class.java, emptySet(), "chatBubble")

    private val nullableProgressBarModelAdapter: JsonAdapter<ProgressBarModel?> =
            moshi.adapter(ProgressBarModel::class.java, emptySet(), "progressBar")

    private val nullablePagerModelAdapter: JsonAdapter<PagerModel?> =
            moshi.adapter(PagerModel::class.java, emptySet(), "pager")

    private val nullableHListModelAdapter: JsonAdapter<HListModel?> =
            moshi.adapter(HListModel::class.java, emptySet(), "hList")

    /**
     * Reads and writes the JSON key "image_stack", not "image_list".
     */
    private val nullableImageListModelAdapter: JsonAdapter<ImageListModel?> =
            moshi.adapter(ImageListModel::class.java, emptySet(), "imageList")

    private val nullableMapModelAdapter: JsonAdapter<MapModel?> =
            moshi.adapter(MapModel::class.java, emptySet(), "map")

    private val nullableMediaPickerModelAdapter: JsonAdapter<MediaPickerModel?> =
            moshi.adapter(MediaPickerModel::class.java, emptySet(), "mediaPicker")

    private val nullableCoupleImageModelAdapter: JsonAdapter<CoupleImageModel?> =
            moshi.adapter(CoupleImageModel::class.java, emptySet(), "coupleImage")

    private val nullableTimerModelAdapter: JsonAdapter<TimerModel?> =
            moshi.adapter(TimerModel::class.java, emptySet(), "timer")

    @Volatile
    private var constructorRef: Constructor<ComponentModel>? = null

    override fun fromJson(reader: JsonReader): ComponentModel {
        // Starts with all 32 bits set, and reading a key clears its bit (bit n for option index
        // n). A bit still set among the low 22 means that field was absent; bits 22 to 31 never
        // change.
        var mask0 = -1
        var padding: PaddingModel? = null
        var spacer: SpacerModel? = null
        var border: BorderDecoder? = null
        var bgColor: ColorDecoder? = null
        var title: TextModel? = null
        var button: ButtonModel? = null
        var icon: IconModel? = null
        var image: ImageModel? = null
        var picker: PickerModel? = null
        var chatBubble2: ChatBubble2Model? = null
        var slider: SliderModel? = null
        var videoPlayerThumbnail: VideoPlayerThumbnailModel? = null
        var textField: TextFieldModel? = null
        var chatBubble: ChatBubbleModel? = null
        var progressBar: ProgressBarModel? = null
        var pager: PagerModel? = null
        var hList: HListModel? = null
        var imageList: ImageListModel? = null
        var map: MapModel? = null
        var mediaPicker: MediaPickerModel? = null
        var coupleImage: CoupleImageModel? = null
        var timer: TimerModel? = null
        // Expects an object at the reader's current position; any other token, including a JSON
        // null for the whole model, makes beginObject throw.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped together with their values, so extra fields in the
                    // payload don't fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }

                // If a key repeats, the later value overwrites the earlier one, and the bit is
                // simply cleared again.
                0 -> {
                    // unexpectedNull builds the exception that names both the property and the
                    // JSON key when the payload holds null for a non-null field.
                    padding = paddingModelAdapter.fromJson(reader) ?: throw Util
                            .unexpectedNull("padding", "padding", reader)
                    // Clears bit 0. For example, a payload with only padding and border leaves
                    // mask0 at 0xFFFFFFFA: 0xFFFFFFFF minus bit 0x1 and bit 0x4.
                    mask0 = mask0 and 0x1.inv()
                }

                1 -> {
                    // No null check is made here, so an explicit null for spacer is kept as null.
                    spacer = nullableSpacerModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }

                2 -> {
                    border = borderDecoderAdapter.fromJson(reader) ?: throw Util
                            .unexpectedNull("border", "border", reader)
                    mask0 = mask0 and 0x4.inv()
                }

                3 -> {
                    bgColor = colorDecoderAdapter.fromJson(reader) ?: throw Util
                            .unexpectedNull("bgColor", "bg_color", reader)
                    mask0 = mask0 and 0x8.inv()
                }

                4 -> {
                    title = nullableTextModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }

                5 -> {
                    button = nullableButtonModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }

                6 -> {
                    icon = nullableIconModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }

                7 -> {
                    image = nullableImageModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }

                8 -> {
                    picker = nullablePickerModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }

                9 -> {
                    chatBubble2 = nullableChatBubble2ModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }

                10 -> {
                    slider = nullableSliderModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }

                11 -> {
                    videoPlayerThumbnail = nullableVideoPlayerThumbnailModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }

                12 -> {
                    textField = nullableTextFieldModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }

                13 -> {
                    chatBubble = nullableChatBubbleModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000.inv()
                }

                14 -> {
                    progressBar = nullableProgressBarModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4000.inv()
                }

                15 -> {
                    pager = nullablePagerModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8000.inv()
                }

                16 -> {
                    hList = nullableHListModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10000.inv()
                }

                17 -> {
                    imageList = nullableImageListModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20000.inv()
                }

                18 -> {
                    map = nullableMapModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40000.inv()
                }

                19 -> {
                    mediaPicker = nullableMediaPickerModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80000.inv()
                }

                20 -> {
                    coupleImage = nullableCoupleImageModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100000.inv()
                }

                21 -> {
                    timer = nullableTimerModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200000.inv()
                }
            }
        }
        // Consumes the closing brace so the reader sits after this object for the caller.
        reader.endObject()
        // All 22 fields were present: use the primary constructor directly
        if (mask0 == 0xFFC00000.toInt()) {
            // The !! operators cannot fail here: every bit was cleared, and the three required
            // branches throw on null, so padding, border and bgColor are all set.
            return ComponentModel(padding!!, spacer, border!!, bgColor!!, title, button, icon, image,
                    picker, chatBubble2, slider, videoPlayerThumbnail, textField, chatBubble,
                    progressBar, pager, hList, imageList, map, mediaPicker, coupleImage, timer)
        }
        // Copies the field into a local so the volatile field is read once per call.
        var localConstructor = constructorRef
        if (localConstructor == null) {
            // Looks up the constructor that takes the 22 properties plus an Int bitmask and a
            // marker parameter. A set bit tells it to substitute the property's declared default
            // for that argument.
            localConstructor = ComponentModel::class.java.getDeclaredConstructor(PaddingModel::class.java,
                    SpacerModel::class.java, BorderDecoder::class.java, ColorDecoder::class.java,
                    TextModel::class.java, ButtonModel::class.java, IconModel::class.java,
                    ImageModel::class.java, PickerModel::class.java, ChatBubble2Model::class.java,
                    SliderModel::class.java, VideoPlayerThumbnailModel::class.java,
                    TextFieldModel::class.java, ChatBubbleModel::class.java,
                    ProgressBarModel::class.java, PagerModel::class.java, HListModel::class.java,
                    ImageListModel::class.java, MapModel::class.java, MediaPickerModel::class.java,
                    CoupleImageModel::class.java, TimerModel::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        constructorRef = it
                    }
        }
        // Absent fields are passed as null alongside their set bits, and the constructor replaces
        // them with defaults. With only padding and border present, mask 0xFFFFFFFA makes bgColor
        // and every other field take its default. The trailing null fills the marker slot.
        return localConstructor.newInstance(padding, spacer, border, bgColor, title, button, icon,
                image, picker, chatBubble2, slider, videoPlayerThumbnail, textField, chatBubble,
                progressBar, pager, hList, imageList, map, mediaPicker, coupleImage, timer, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: ComponentModel?) {
        // Rejects a null model instead of writing a JSON null for it.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is written, including nullable fields that hold null. Whether those null
        // entries appear in the output depends on the writer's serializeNulls setting.
        writer.name("padding")
        paddingModelAdapter.toJson(writer, value.padding)
        writer.name("spacer")
        nullableSpacerModelAdapter.toJson(writer, value.spacer)
        writer.name("border")
        borderDecoderAdapter.toJson(writer, value.border)
        writer.name("bg_color")
        colorDecoderAdapter.toJson(writer, value.bgColor)
        writer.name("title")
        nullableTextModelAdapter.toJson(writer, value.title)
        writer.name("button")
        nullableButtonModelAdapter.toJson(writer, value.button)
        writer.name("icon")
        nullableIconModelAdapter.toJson(writer, value.icon)
        writer.name("image")
        nullableImageModelAdapter.toJson(writer, value.image)
        writer.name("picker")
        nullablePickerModelAdapter.toJson(writer, value.picker)
        writer.name("chat_bubble_2")
        nullableChatBubble2ModelAdapter.toJson(writer, value.chatBubble2)
        writer.name("slider")
        nullableSliderModelAdapter.toJson(writer, value.slider)
        writer.name("video_player_thumbnail")
        nullableVideoPlayerThumbnailModelAdapter.toJson(writer, value.videoPlayerThumbnail)
        writer.name("text_field")
        nullableTextFieldModelAdapter.toJson(writer, value.textField)
        writer.name("chat_bubble")
        nullableChatBubbleModelAdapter.toJson(writer, value.chatBubble)
        writer.name("progress_bar")
        nullableProgressBarModelAdapter.toJson(writer, value.progressBar)
        writer.name("pager")
        nullablePagerModelAdapter.toJson(writer, value.pager)
        writer.name("h_list")
        nullableHListModelAdapter.toJson(writer, value.hList)
        // The imageList property goes out under "image_stack", matching the key that fromJson
        // reads.
        writer.name("image_stack")
        nullableImageListModelAdapter.toJson(writer, value.imageList)
        writer.name("map")
        nullableMapModelAdapter.toJson(writer, value.map)
        writer.name("media_picker")
        nullableMediaPickerModelAdapter.toJson(writer, value.mediaPicker)
        writer.name("couple_image")
        nullableCoupleImageModelAdapter.toJson(writer, value.coupleImage)
        writer.name("timer")
        nullableTimerModelAdapter.toJson(writer, value.timer)
        writer.endObject()
    }

    /**
     * Fixed label for logs and error output; 36 is only the initial capacity of the builder.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter").append('(').append("ComponentModel").append(')')
    }
}
