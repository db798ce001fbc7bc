/*
 * Maps HomeScreenModel to and from a JSON object with five snake_case keys, using one Moshi
 * adapter per value type; firstScreenId and firstScreenType share the non-null String adapter.
 * fromJson reads keys in any order, rejects JSON null for the three non-null fields and tracks
 * present keys in a bit mask. When every key was present, the primary constructor runs. Otherwise
 * a default-arguments constructor, found by reflection once and cached in constructorRef, supplies
 * the declared defaults for the missing keys. toJson writes all five keys in a fixed order.
 */
package com.renvobex.juleo.models.dataModels.screens

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import com.renvobex.juleo.models.dataModels.components.BottomBarModel
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder

import java.lang.reflect.Constructor

class HomeScreenModelJsonAdapter(moshi: Moshi) : JsonAdapter<HomeScreenModel>() {

    private val options: Options = Options.of(
        "id",
        "bottom_bar",
        "first_screen_id",
        "first_screen_type",
        "status_bar_color",
    )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "id")

    private val nullableBottomBarModelAdapter: JsonAdapter<BottomBarModel?> =
        moshi.adapter<BottomBarModel?>(BottomBarModel::class.java, emptySet(), "bottomBar")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "firstScreenId")

    private val colorDecoderAdapter: JsonAdapter<ColorDecoder> =
        moshi.adapter<ColorDecoder>(ColorDecoder::class.java, emptySet(), "statusBarColor")


    override fun toString():String =  "GeneratedJsonAdapter(HomeScreenModel)"

    @Volatile
    private var constructorRef: Constructor<HomeScreenModel>? = null


    override fun fromJson(reader: JsonReader): HomeScreenModel {

        var id: String? = null
        var bottomBar: BottomBarModel? = null
        var firstScreenId: String ? = null
        var firstScreenType: String? = null
        var statusBarColor: ColorDecoder? = null


        reader.beginObject()
        // Bit n stands for option index n, and each key read clears its bit, so a later value of
        // 0xffffffe0 means all five keys were read.
        var mask0 = -1
        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    bottomBar = nullableBottomBarModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    // An explicit null for a non-null field throws a JsonDataException naming the
                    // property and JSON key, rather than falling back to the default.
                    firstScreenId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstScreenId", "first_screen_id", reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    firstScreenType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstScreenType", "first_screen_type", reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    statusBarColor = colorDecoderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("statusBarColor", "status_bar_color", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

    // The casts hold because a cleared bit proves its non-null field was assigned by a branch that
    // throws on null.
    return if (mask0 == 0xffffffe0.toInt()) {
        HomeScreenModel(
            id,
            bottomBar,
            firstScreenId as String,
            firstScreenType as String,
            statusBarColor as ColorDecoder
        )
    }else {
        // Example: JSON giving only id and status_bar_color leaves mask0 at 0xffffffee, so bits 1
        // to 3 stay set and the constructor fills bottomBar with null, firstScreenId with
        // events_screen and firstScreenType with the event list screen type.
        val localConstructor: Constructor<HomeScreenModel> = this.constructorRef ?:
        HomeScreenModel::class.java.getDeclaredConstructor(
        String::class.java,
        BottomBarModel::class.java,
        String::class.java,
        String::class.java,
        ColorDecoder::class.java,
        Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also {this.constructorRef = it}
        localConstructor.newInstance(
            id,
            bottomBar,
            firstScreenId,
            firstScreenType,
            statusBarColor,
            mask0,
            null
        )
    }
}

    /**
     * Null values from the nullable adapters are written as JSON null, which Moshi's writer drops
     * together with the name unless serializeNulls is enabled.
     */
    override fun toJson(writer: JsonWriter, value: HomeScreenModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("bottom_bar")
        nullableBottomBarModelAdapter.toJson(writer, value.bottomBar)
        writer.name("first_screen_id")
        stringAdapter.toJson(writer, value.firstScreenId)
        writer.name("first_screen_type")
        stringAdapter.toJson(writer, value.firstScreenType)
        writer.name("status_bar_color")
        colorDecoderAdapter.toJson(writer, value.statusBarColor)
        writer.endObject()
    }

}
