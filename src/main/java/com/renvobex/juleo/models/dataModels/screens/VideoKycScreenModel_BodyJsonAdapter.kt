/*
 * Reads and writes VideoKycScreenModel.Body as a JSON object whose only recognised key is layout,
 * handing the value to a LayoutModel adapter. It uses a one-bit mask that is cleared when layout
 * appears. That mask chooses between the primary constructor and the Kotlin defaults constructor,
 * which is cached in constructorRef after first use. toJson mirrors the read side, always writing
 * the single layout key.
 */
package com.renvobex.juleo.models.dataModels.screens

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import com.renvobex.juleo.models.dataModels.layouts.LayoutModel

import java.lang.reflect.Constructor

class VideoKycScreenModel_BodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VideoKycScreenModel.Body>() {
    /**
     * selectName returns 0 for layout and -1 for every other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("layout")

    private val nullableLayoutModelAdapter: JsonAdapter<LayoutModel?> =
            moshi.adapter<LayoutModel?>(LayoutModel::class.java, emptySet(), "layout")

    @Volatile private var constructorRef: Constructor<VideoKycScreenModel.Body>? = null

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("VideoKycScreenModel.Body").append(')')
    }

    override fun fromJson(reader: JsonReader): VideoKycScreenModel.Body {
        var layout: LayoutModel? = null
        // A cleared bit marks a property present in the JSON; otherwise the default is used.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    layout = nullableLayoutModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                -1 -> {
                    // Any other key is skipped together with its value, however deeply nested.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffe is -1 with bit 0 cleared, which holds only when layout appeared, even as an
        // explicit null.
        return if (mask0 == 0xfffffffe.toInt()) {
            VideoKycScreenModel.Body(
                layout = layout
            )
        } else {
            // Reached for an object without layout: for example, {} leaves mask0 at -1, so the
            // defaults constructor gives layout its null default.
            val localConstructor: Constructor<VideoKycScreenModel.Body> =
                this.constructorRef ?: VideoKycScreenModel.Body::class.java.getDeclaredConstructor(
                    LayoutModel::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also {
                    this.constructorRef = it
                }
            // The mask selects defaults, and the trailing marker argument is passed as null.
            localConstructor.newInstance(layout, mask0, null)
        }
    }

    /**
     * Always writes the layout key, passing a null layout to the nested adapter.
     */
    override fun toJson(writer: JsonWriter, value_: VideoKycScreenModel.Body?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("layout")
        nullableLayoutModelAdapter.toJson(writer, value_.layout)
        writer.endObject()
    }
}
