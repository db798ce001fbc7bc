/*
 * Converts JSON objects to VideoPlayerModel and back with Moshi. fromJson matches each key to an
 * index in options and hands its value to a per-type adapter. It also clears one bit of a mask for
 * each key it sees. If all thirteen keys were present it calls the primary constructor; otherwise
 * it uses Kotlin's synthetic defaults constructor, found by reflection and cached in
 * constructorRef, so missing properties take their declared defaults. toJson writes the same
 * thirteen names in the same order. The child adapters are built once, in the constructor, and are
 * shared by reading and writing.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.PaddingModel
import com.renvobex.juleo.models.dataModels.screens.RapidFireQuestionModel
import java.lang.reflect.Constructor

/**
 * Generated JSON adapter for the `VideoPlayerModel` data class.
 */
class VideoPlayerModelJsonAdapter(moshi: Moshi) : JsonAdapter<VideoPlayerModel>() {

    /**
     * selectName returns the position of a matched name in this list, and the branches in fromJson
     * switch on those positions, so inserting or reordering a name here shifts every branch and
     * its mask bit.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "url",
        "width",
        "height",
        "image",
        "bg_colors",
        "border",
        "padding",
        "slider",
        "title",
        "questions",
        "mute_button",
        "lottie",
        "un_mute_button"
    )

    /**
     * There is one adapter per distinct type, so fields of the same type share it: intAdapter
     * serves width and height, nullableImageModelAdapter serves image and lottie, and
     * nullableButtonModelAdapter serves both buttons.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "url")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "width")
    private val nullableImageModelAdapter: JsonAdapter<ImageModel?> = moshi.adapter(ImageModel::class.java, emptySet(), "image")
    /**
     * ColorDecoder, BorderDecoder and PaddingModel are held as non-null adapters, so a JSON null
     * for bg_colors, border or padding is rejected in fromJson instead of being stored.
     */
    private val colorDecoderAdapter: JsonAdapter<ColorDecoder> = moshi.adapter(ColorDecoder::class.java, emptySet(), "bgColor")
    private val borderDecoderAdapter: JsonAdapter<BorderDecoder> = moshi.adapter(BorderDecoder::class.java, emptySet(), "border")
    private val paddingModelAdapter: JsonAdapter<PaddingModel> = moshi.adapter(PaddingModel::class.java, emptySet(), "padding")
    private val nullableSliderModelAdapter: JsonAdapter<SliderModel?> = moshi.adapter(SliderModel::class.java, emptySet(), "slider")
    private val nullableTextModelAdapter: JsonAdapter<TextModel?> = moshi.adapter(TextModel::class.java, emptySet(), "title")
    /**
     * The parameterized List type makes Moshi decode each element with the adapter for
     * RapidFireQuestionModel.
     */
    private val nullableListOfRapidFireQuestionModelAdapter: JsonAdapter<List<RapidFireQuestionModel>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            RapidFireQuestionModel::class.java
        ),
        emptySet(),
        "questions"
    )
    private val nullableButtonModelAdapter: JsonAdapter<ButtonModel?> = moshi.adapter(ButtonModel::class.java, emptySet(), "muteButton")

    /**
     * Caches the defaults constructor after its first reflective lookup. Two threads may both look
     * it up before either writes the field; either result works because both describe the same
     * constructor.
     */
    @Volatile
    private var constructorRef: Constructor<VideoPlayerModel>? = null

    override fun toString(): String = "GeneratedJsonAdapter(VideoPlayerModel)"

    /**
     * width and height start at 0 and the other locals at null; these starting values reach the
     * constructor only for keys that are absent, where the mask tells Kotlin to use the property
     * default instead.
     */
    override fun fromJson(reader: JsonReader): VideoPlayerModel {
        var url: String? = null
        var width = 0
        var height = 0
        var image: ImageModel? = null
        var bgColor: ColorDecoder? = null
        var border: BorderDecoder? = null
        var padding: PaddingModel? = null
        var slider: SliderModel? = null
        var title: TextModel? = null
        var questions: List<RapidFireQuestionModel>? = null
        var muteButton: ButtonModel? = null
        var lottie: ImageModel? = null
        var unMuteButton: ButtonModel? = null
        // Each cleared bit marks a property that was present in the JSON
        var mask = -1

        // mask starts at -1, with all 32 bits set, and option index i clears bit i, so after the
        // loop a set bit among the low 13 means that key never appeared.
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key gives -1 and is skipped with its value. A repeated key overwrites the
            // earlier value, and its bit stays cleared.
            when (reader.selectName(options)) {
                0 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    // An explicit JSON null still clears the bit, so it replaces the default with
                    // null rather than falling back to it.
                    mask = mask and 0x1.inv()
                }
                // A JSON null for width makes Util.unexpectedNull build a JsonDataException naming
                // the property and the JSON key; an absent width keeps the 0 placeholder with its
                // bit set.
                1 -> {
                    // width non-nullable Int
                    val v = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "width",
                            "width",
                            reader
                        )
                    width = v
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    val v = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "height",
                            "height",
                            reader
                        )
                    height = v
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    image = nullableImageModelAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    // The Kotlin name bgColor differs from the JSON key bg_colors, and the error
                    // reports both.
                    val v = colorDecoderAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "bgColor",
                            "bg_colors",
                            reader
                        )
                    bgColor = v
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    val v = borderDecoderAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("border", "border", reader)
                    border = v
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    val v = paddingModelAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("padding", "padding", reader)
                    padding = v
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    slider = nullableSliderModelAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }
                8 -> {
                    title = nullableTextModelAdapter.fromJson(reader)
                    mask = mask and 0x100.inv()
                }
                9 -> {
                    questions = nullableListOfRapidFireQuestionModelAdapter.fromJson(reader)
                    mask = mask and 0x200.inv()
                }
                10 -> {
                    muteButton = nullableButtonModelAdapter.fromJson(reader)
                    mask = mask and 0x400.inv()
                }
                11 -> {
                    lottie = nullableImageModelAdapter.fromJson(reader)
                    mask = mask and 0x800.inv()
                }
                12 -> {
                    unMuteButton = nullableButtonModelAdapter.fromJson(reader)
                    mask = mask and 0x1000.inv()
                }
                -1 -> {
                    // The name must be skipped as well as the value, or the reader would be left
                    // positioned on the value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()


        val finalMask = mask

        // -8192 is -1 with its low 13 bits cleared (0xFFFFE000), meaning all keys 0 through 12
        // were read. If only width were missing, the mask would be -8190 and the else branch would
        // run. The three casts hold here because a cleared bit for those fields means their value
        // passed the null check.
        if (finalMask == -8192) {
            // Every property was present, so the primary constructor can be used.
            return VideoPlayerModel(
                url = url,
                width = width,
                height = height,
                image = image,
                bgColor = bgColor as ColorDecoder,
                border = border as BorderDecoder,
                padding = padding as PaddingModel,
                slider = slider,
                title = title,
                questions = questions,
                muteButton = muteButton,
                lottie = lottie,
                unMuteButton = unMuteButton
            )
        } else {
            // Missing properties fall back to their defaults via the synthetic defaults constructor.
            val constructor = constructorRef ?: VideoPlayerModel::class.java.getDeclaredConstructor(
                String::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                ImageModel::class.java,
                ColorDecoder::class.java,
                BorderDecoder::class.java,
                PaddingModel::class.java,
                SliderModel::class.java,
                TextModel::class.java,
                List::class.java,
                ButtonModel::class.java,
                ImageModel::class.java,
                ButtonModel::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }

            // Arguments must follow the parameter order passed to getDeclaredConstructor, with the
            // mask and a null marker last. For each set bit the synthetic constructor ignores the
            // passed placeholder, such as null for an absent bgColor, and evaluates that
            // property's default.
            return constructor.newInstance(
                url,               // url: String?
                width,             // width: Int
                height,            // height: Int
                image,             // image: ImageModel?
                bgColor,           // bgColor: ColorDecoder
                border,            // border: BorderDecoder
                padding,           // padding: PaddingModel
                slider,            // slider: SliderModel?
                title,             // title: TextModel?
                questions,         // questions: List<RapidFireQuestionModel>?
                muteButton,        // muteButton: ButtonModel?
                lottie,            // lottie: ImageModel?
                unMuteButton,      // unMuteButton: ButtonModel?
                finalMask,         // mask: Int
                null               // constructorMarker: DefaultConstructorMarker
            )
        }
    }

    /**
     * A null value throws rather than writing JSON null; callers that need nullable output wrap
     * the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: VideoPlayerModel?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        writer.beginObject()

        // Null properties are passed to their adapters like any other value; whether their names
        // appear in the output depends on the writer's serializeNulls setting.
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)

        writer.name("width")
        intAdapter.toJson(writer, value.width)

        writer.name("height")
        intAdapter.toJson(writer, value.height)

        writer.name("image")
        nullableImageModelAdapter.toJson(writer, value.image)

        // The key written here matches the one read in options, so output from toJson reads back
        // into the same bgColor.
        writer.name("bg_colors")
        colorDecoderAdapter.toJson(writer, value.bgColor)

        writer.name("border")
        borderDecoderAdapter.toJson(writer, value.border)

        writer.name("padding")
        paddingModelAdapter.toJson(writer, value.padding)

        writer.name("slider")
        nullableSliderModelAdapter.toJson(writer, value.slider)

        writer.name("title")
        nullableTextModelAdapter.toJson(writer, value.title)

        writer.name("questions")
        nullableListOfRapidFireQuestionModelAdapter.toJson(writer, value.questions)

        writer.name("mute_button")
        nullableButtonModelAdapter.toJson(writer, value.muteButton)

        writer.name("lottie")
        nullableImageModelAdapter.toJson(writer, value.lottie)

        writer.name("un_mute_button")
        nullableButtonModelAdapter.toJson(writer, value.unMuteButton)

        writer.endObject()
    }
}
