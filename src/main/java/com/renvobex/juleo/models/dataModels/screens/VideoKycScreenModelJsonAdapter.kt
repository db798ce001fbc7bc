/*
 * Reads and writes VideoKycScreenModel as a JSON object with keys id, intro and preview, passing
 * each value to a nested Moshi adapter fetched once in the constructor. fromJson records which
 * keys it saw in a bit mask. If all three keys appeared, it calls the primary constructor;
 * otherwise it calls the Kotlin defaults constructor with that mask, so omitted properties take
 * their declared defaults. toJson writes the same three keys in a fixed order.
 */
package com.renvobex.juleo.models.dataModels.screens

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import com.renvobex.juleo.models.dataModels.screens.VideoKycScreenModel.Screen

import java.lang.reflect.Constructor

class VideoKycScreenModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VideoKycScreenModel>() {
    /**
     * Key order fixes the indexes that selectName returns: 0 is id, 1 is intro and 2 is preview,
     * while any other key gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "intro", "preview")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "id")

    /**
     * One adapter serves both intro and preview because they share the Screen type.
     */
    private val nullableScreenAdapter: JsonAdapter<Screen?> = moshi.adapter<Screen?>(Screen::class.java,
            emptySet(), "intro")

    /**
     * Caches the defaults constructor after its first reflective lookup; concurrent first calls
     * may each look it up and store an equal result.
     */
    @Volatile private var constructorRef: Constructor<VideoKycScreenModel>? = null

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("VideoKycScreenModel").append(')')
    }

    override fun fromJson(reader: JsonReader): VideoKycScreenModel {
        var id: String? = null
        var intro: Screen? = null
        var preview: Screen? = null
        // Each cleared bit marks a property present in the JSON; the rest use their defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null still clears the bit and stores null, which equals the
                    // default here.
                    id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    intro = nullableScreenAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    preview = nullableScreenAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                -1 -> {
                    // Unknown keys and their whole values, nested objects included, are dropped so
                    // the loop stays aligned on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 is -1 with bits 0 to 2 cleared, which happens only when every key was seen,
        // so no defaults are needed.
        return if (mask0 == 0xfffffff8.toInt()) {
            VideoKycScreenModel(
                id = id,
                intro = intro,
                preview = preview
            )
        } else {
            // The defaults constructor takes the three values plus an int mask and a marker, and a
            // set bit makes that parameter use its default. Example: JSON with only id leaves
            // mask0 at 0xfffffffe, so bits 1 and 2 give intro and preview their null defaults.
            val localConstructor: Constructor<VideoKycScreenModel> = this.constructorRef ?: VideoKycScreenModel::class.java.getDeclaredConstructor(String::class.java,
                    Screen::class.java, Screen::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(id, intro,
                    preview, mask0, null)
        }
    }

    /**
     * Each property is written even when null, and the nested adapter decides how that null is
     * emitted.
     */
    override fun toJson(writer: JsonWriter, value_: VideoKycScreenModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("intro")
        nullableScreenAdapter.toJson(writer, value_.intro)
        writer.name("preview")
        nullableScreenAdapter.toJson(writer, value_.preview)
        writer.endObject()
    }
}
