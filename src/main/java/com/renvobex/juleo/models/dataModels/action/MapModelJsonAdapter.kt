package com.renvobex.juleo.models.dataModels.action

import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.PaddingModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MapModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MapModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("marker_lat", "marker_long",
        "marker_title", "marker_subtitle", "show_curr_location", "use_dark_theme", "border", "padding")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "markerLat")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "showCurrLocation")

    private val borderDecoderAdapter: JsonAdapter<BorderDecoder> =
        moshi.adapter(BorderDecoder::class.java, emptySet(), "border")

    private val paddingModelAdapter: JsonAdapter<PaddingModel> =
        moshi.adapter(PaddingModel::class.java, emptySet(), "padding")

    @Volatile
    private var constructorRef: Constructor<MapModel>? = null

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("MapModel").append(')')
    }

    override fun fromJson(reader: JsonReader): MapModel {
        var markerLat: String? = null
        var markerLong: String? = null
        var markerTitle: String? = null
        var markerSubtitle: String? = null
        var showCurrLocation: Boolean? = false
        var useDarkTheme: Boolean? = false
        var border: BorderDecoder? = null
        var padding: PaddingModel? = null
        // Bits 0 to 7 stand for the eight properties; a bit still set means the key was absent.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    markerLat = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x01.inv()
                }
                1 -> {
                    markerLong = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x02.inv()
                }
                2 -> {
                    markerTitle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x04.inv()
                }
                3 -> {
                    markerSubtitle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x08.inv()
                }
                4 -> {
                    // An explicit JSON null is rejected for the non-null properties.
                    showCurrLocation = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("showCurrLocation", "show_curr_location", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    useDarkTheme = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("useDarkTheme", "use_dark_theme", reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    border = borderDecoderAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("border", "border", reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    padding = paddingModelAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("padding", "padding", reader)
                    mask0 = mask0 and 0x80.inv()
                }
            }
        }
        reader.endObject()
        if (mask0 == 0xff.inv()) {
            return MapModel(
                markerLat = markerLat,
                markerLong = markerLong,
                markerTitle = markerTitle,
                markerSubtitle = markerSubtitle,
                showCurrLocation = showCurrLocation!!,
                useDarkTheme = useDarkTheme!!,
                border = border as BorderDecoder,
                padding = padding as PaddingModel
            )
        }
        // Some key was absent: the synthetic defaults constructor fills in the flagged ones.
        val localConstructor = constructorRef ?: MapModel::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, String::class.java, String::class.java,
            Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType, BorderDecoder::class.java, PaddingModel::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        return localConstructor.newInstance(markerLat, markerLong, markerTitle, markerSubtitle, showCurrLocation, useDarkTheme,
            border, padding, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: MapModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("marker_lat")
        nullableStringAdapter.toJson(writer, value_.markerLat)
        writer.name("marker_long")
        nullableStringAdapter.toJson(writer, value_.markerLong)
        writer.name("marker_title")
        nullableStringAdapter.toJson(writer, value_.markerTitle)
        writer.name("marker_subtitle")
        nullableStringAdapter.toJson(writer, value_.markerSubtitle)
        writer.name("show_curr_location")
        booleanAdapter.toJson(writer, value_.showCurrLocation)
        writer.name("use_dark_theme")
        booleanAdapter.toJson(writer, value_.useDarkTheme)
        writer.name("border")
        borderDecoderAdapter.toJson(writer, value_.border)
        writer.name("padding")
        paddingModelAdapter.toJson(writer, value_.padding)
        writer.endObject()
    }
}
