/*
 * Converts TimerModel to and from JSON objects with Moshi. Reading matches each key against a
 * fixed name table and decodes its value with a per-type delegate adapter. It clears one mask bit
 * for every property seen, and the mask then picks between the plain constructor and a
 * reflectively found constructor that fills in Kotlin defaults for absent properties. Writing
 * emits all fourteen keys in a fixed order, and the delegates and cached constructor are shared by
 * every call.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options

import com.squareup.moshi.internal.Util

import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.PaddingModel

import java.lang.reflect.Constructor

/**
 * Delegates are fetched from the given Moshi once, at construction, so it must be able to supply
 * adapters for TextModel, BorderDecoder, ColorDecoder, PaddingModel, ProgressBarModel and
 * ClickActionModel.
 */
class TimerModelJsonAdapter(moshi: Moshi) : JsonAdapter<TimerModel>() {
    /**
     * A name's position is the index selectName returns, and the when branches in fromJson depend
     * on it: start_time is 1 and click_action is 13, so inserting or reordering a name shifts
     * every branch after it.
     */
    private val options: Options = Options.of("id", "start_time", "end_time",
        "duration", "pre_text", "post_text", "timer_text", "border", "bg_color", "padding", "type",
        "format", "progress_bar", "click_action")

    /**
     * This is the same String type as nullableStringAdapter, but fromJson treats a null result
     * from it as an error for id.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "startTime")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "duration")

    /**
     * One adapter serves pre_text, post_text and timer_text, since all three hold a TextModel.
     */
    private val nullableTextModelAdapter: JsonAdapter<TextModel?> =
        moshi.adapter(TextModel::class.java, emptySet(), "preText")

    private val borderDecoderAdapter: JsonAdapter<BorderDecoder> =
        moshi.adapter(BorderDecoder::class.java, emptySet(), "border")

    private val colorDecoderAdapter: JsonAdapter<ColorDecoder> =
        moshi.adapter(ColorDecoder::class.java, emptySet(), "bgColor")

    private val paddingModelAdapter: JsonAdapter<PaddingModel> =
        moshi.adapter(PaddingModel::class.java, emptySet(), "padding")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "type")

    private val nullableProgressBarModelAdapter: JsonAdapter<ProgressBarModel?> =
        moshi.adapter(ProgressBarModel::class.java, emptySet(), "progressBar")

    private val nullableClickActionModelAdapter: JsonAdapter<ClickActionModel?> =
        moshi.adapter(ClickActionModel::class.java, emptySet(), "clickAction")

    @Volatile
    private var constructorRef: Constructor<TimerModel>? = null

    override fun fromJson(reader: JsonReader): TimerModel {
        var id: String? = null
        var startTime: Int? = null
        var endTime: Int? = null
        var duration: Int? = 0
        var preText: TextModel? = null
        var postText: TextModel? = null
        var timerText: TextModel? = null
        var border: BorderDecoder? = null
        var bgColor: ColorDecoder? = null
        var padding: PaddingModel? = null
        var type: String? = null
        var format: String? = null
        var progressBar: ProgressBarModel? = null
        var clickAction: ClickActionModel? = null
        // All 32 bits start set, and bit n is cleared when the key at index n is read, so a bit
        // still set at the end marks a property that takes its default.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // The value is skipped along with the name, so extra JSON fields are ignored
                    // rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    id = stringAdapter.fromJson(reader)
                    // A present but null id is rejected instead of replaced by the empty-string
                    // default; only a missing key falls back to the default.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                    // 0xfffffffe clears bit 0 for index 0, and each branch below clears the bit of
                    // its own index, e.g. 0xfffffff7 clears bit 3 for duration. A repeated key
                    // clears the same bit again and overwrites the earlier value.
                    mask = mask and 0xfffffffe.toInt()
                }

                1 -> {
                    // A JSON null still clears the bit, so the explicit null is kept rather than
                    // the default.
                    startTime = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }

                2 -> {
                    endTime = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }

                3 -> {
                    duration = intAdapter.fromJson(reader)
                    if (duration == null) {
                        throw Util.unexpectedNull("duration", "duration", reader)
                    }
                    mask = mask and 0xfffffff7.toInt()
                }

                4 -> {
                    preText = nullableTextModelAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }

                5 -> {
                    postText = nullableTextModelAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }

                6 -> {
                    timerText = nullableTextModelAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }

                7 -> {
                    border = borderDecoderAdapter.fromJson(reader)
                    // border, bg_color and padding may be absent, but they may not be null when
                    // present, because their properties are non-nullable.
                    if (border == null) {
                        throw Util.unexpectedNull("border", "border", reader)
                    }
                    mask = mask and 0xffffff7f.toInt()
                }

                8 -> {
                    bgColor = colorDecoderAdapter.fromJson(reader)
                    if (bgColor == null) {
                        throw Util.unexpectedNull("bgColor", "bg_color", reader)
                    }
                    mask = mask and 0xfffffeff.toInt()
                }

                9 -> {
                    padding = paddingModelAdapter.fromJson(reader)
                    if (padding == null) {
                        throw Util.unexpectedNull("padding", "padding", reader)
                    }
                    mask = mask and 0xfffffdff.toInt()
                }

                10 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffbff.toInt()
                }

                11 -> {
                    format = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffff7ff.toInt()
                }

                12 -> {
                    progressBar = nullableProgressBarModelAdapter.fromJson(reader)
                    mask = mask and 0xffffefff.toInt()
                }

                13 -> {
                    clickAction = nullableClickActionModelAdapter.fromJson(reader)
                    mask = mask and 0xffffdfff.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffc000 has bits 0 through 13 cleared, which happens only when all fourteen keys
        // appeared, so every value came from the JSON and the plain constructor suffices.
        if (mask == 0xffffc000.toInt()) {
            // The !! assertions hold because each non-nullable value was null-checked when its key
            // was read.
            return TimerModel(id!!, startTime, endTime, duration!!, preText, postText, timerText,
                border!!, bgColor!!, padding!!, type, format, progressBar, clickAction)
        } else {
            // For example, JSON with only id and duration leaves mask 0xfffffff6 (bits 0 and 3
            // cleared), so this path runs and defaults are substituted for the other twelve
            // properties.
            var localConstructor = this.constructorRef
            if (localConstructor == null) {
                // The types follow TimerModel's fourteen properties in order, with duration as a
                // primitive int, then the int mask and Moshi's marker type that select Kotlin's
                // defaults constructor. Any change to the data class's parameters must be mirrored
                // here.
                localConstructor = TimerModel::class.java.getDeclaredConstructor(String::class.java,
                    Int::class.javaObjectType, Int::class.javaObjectType,
                    Int::class.javaPrimitiveType, TextModel::class.java, TextModel::class.java,
                    TextModel::class.java, BorderDecoder::class.java, ColorDecoder::class.java,
                    PaddingModel::class.java, String::class.java, String::class.java,
                    ProgressBarModel::class.java, ClickActionModel::class.java,
                    java.lang.Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            // Call the constructor with all args
            val result = localConstructor.newInstance(
                id,
                startTime,
                endTime,
                duration,
                preText,
                postText,
                timerText,
                border,
                bgColor,
                padding,
                type,
                format,
                progressBar,
                clickAction,
                mask,
                null
            )
            return result
        }
    }

    /**
     * Keys go out in the same order as the name table, and null-valued keys are kept or dropped
     * according to the writer's serializeNulls setting. A null model is refused outright, so
     * nullable use requires nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: TimerModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("start_time")
        nullableIntAdapter.toJson(writer, value.startTime)
        writer.name("end_time")
        nullableIntAdapter.toJson(writer, value.endTime)
        writer.name("duration")
        intAdapter.toJson(writer, value.duration)
        writer.name("pre_text")
        nullableTextModelAdapter.toJson(writer, value.preText)
        writer.name("post_text")
        nullableTextModelAdapter.toJson(writer, value.postText)
        writer.name("timer_text")
        nullableTextModelAdapter.toJson(writer, value.timerText)
        writer.name("border")
        borderDecoderAdapter.toJson(writer, value.border)
        writer.name("bg_color")
        colorDecoderAdapter.toJson(writer, value.bgColor)
        writer.name("padding")
        paddingModelAdapter.toJson(writer, value.padding)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("format")
        nullableStringAdapter.toJson(writer, value.format)
        writer.name("progress_bar")
        nullableProgressBarModelAdapter.toJson(writer, value.progressBar)
        writer.name("click_action")
        nullableClickActionModelAdapter.toJson(writer, value.clickAction)
        writer.endObject()
    }

    /**
     * Gives a fixed label that identifies this adapter when it is printed.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(TimerModel)"
    }
}
