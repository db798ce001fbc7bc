/*
 * Converts between JSON objects and VideoModel in both directions. fromJson reads known keys into
 * locals and records which keys appeared in an int bit mask. It then builds the model through the
 * plain constructor or, when any key was absent, through a reflected constructor that fills in
 * defaults. toJson writes all six properties back under the same keys. The reflected constructor
 * is looked up once and cached in a volatile field shared by all calls.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VideoModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VideoModel>() {
    /**
     * The position of each key here is the index selectName returns below, so reordering these
     * strings means reordering the when branches; resizeMode is matched in camel case, unlike the
     * snake-case keys.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "video_url",
            "thumbnail",
            "auto_play",
            "repeat_mode",
            "resizeMode",
            "show_default_controls",
        )
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(
            String::class.java,
            emptySet(),
            "videoUrl",
        )
    private val nullableImageModelAdapter: JsonAdapter<ImageModel?> =
        moshi.adapter<ImageModel?>(
            ImageModel::class.java,
            emptySet(),
            "thumbnail",
        )
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter<Boolean>(
            Boolean::class.java,
            emptySet(),
            "autoPlay",
        )
    /**
     * Used for both repeatMode and resizeMode.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter<Int>(
            Int::class.java,
            emptySet(),
            "repeatMode",
        )

    /**
     * Set on the first object that lacks a key; threads racing here may each look it up, and the
     * last write stores an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<VideoModel>? = null

    override fun fromJson(reader: JsonReader): VideoModel {
        var videoUrl: String? = null
        var thumbnail: ImageModel? = null
        var autoPlay: Boolean = false
        var repeatMode: Int = 0
        var resizeMode: Int = 0
        var showDefaultControls: Boolean = false
        // Starts with every bit set; each recognised key clears its own bit (bit 0 for video_url
        // up to bit 5 for show_default_controls), so a bit still set means that property was
        // absent.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed with their values so the reader moves on to the
                    // next name.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null is accepted and still counts as present.
                    videoUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }

                1 -> {
                    thumbnail = nullableImageModelAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }

                2 -> {
                    // Primitive properties reject JSON null with an error naming the property and
                    // the JSON key, instead of keeping false or 0.
                    autoPlay =
                        booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("autoPlay", "auto_play", reader)
                    mask = mask and 0xfffffffb.toInt()
                }

                3 -> {
                    repeatMode =
                        intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("repeatMode", "repeat_mode", reader)
                    mask = mask and 0xfffffff7.toInt()
                }

                4 -> {
                    resizeMode =
                        intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("resizeMode", "resizeMode", reader)
                    mask = mask and 0xffffffef.toInt()
                }

                5 -> {
                    showDefaultControls =
                        booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("showDefaultControls", "show_default_controls", reader)
                    mask = mask and 0xffffffdf.toInt()
                }
            }
        }

        // Only if all six keys appeared are the six low bits cleared, giving 0xffffffc0.
        reader.endObject()
        // Every property was read: call the primary constructor directly.
        if (mask == 0xffffffc0.toInt()) {
            return VideoModel(
                videoUrl = videoUrl,
                thumbnail = thumbnail,
                autoPlay = autoPlay,
                repeatMode = repeatMode,
                resizeMode = resizeMode,
                showDefaultControls = showDefaultControls,
            )
        }
        // Some properties were missing: use the synthetic defaults constructor with the bit mask.
        val localConstructor: Constructor<VideoModel> =
            this.constructorRef
                ?: VideoModel::class.java
                    .getDeclaredConstructor(
                        String::class.java,
                        ImageModel::class.java,
                        Boolean::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
        // Set mask bits select defaults: with only video_url and auto_play present, bits 0 and 2
        // are cleared, giving 0xfffffffa, so thumbnail, repeatMode, resizeMode and
        // showDefaultControls take defaults; the trailing null fills the marker parameter.
        return localConstructor.newInstance(
            videoUrl,
            thumbnail,
            autoPlay,
            repeatMode,
            resizeMode,
            showDefaultControls,
            mask,
            null,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: VideoModel?,
    ) {
        // Callers that must write a null value have to wrap this adapter with nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Keys are written under the same names fromJson reads, so this output can be read back by
        // this adapter.
        writer.beginObject()
        writer.name("video_url")
        nullableStringAdapter.toJson(writer, value.videoUrl)
        writer.name("thumbnail")
        nullableImageModelAdapter.toJson(writer, value.thumbnail)
        writer.name("auto_play")
        booleanAdapter.toJson(writer, value.autoPlay)
        writer.name("repeat_mode")
        intAdapter.toJson(writer, value.repeatMode)
        writer.name("resizeMode")
        intAdapter.toJson(writer, value.resizeMode)
        writer.name("show_default_controls")
        booleanAdapter.toJson(writer, value.showDefaultControls)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(VideoModel)"
}
