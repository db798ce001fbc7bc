/*
 * Converts MediaPickerModel to and from a JSON object with five snake_case keys, handing each
 * value to a nullable delegate adapter taken from the given Moshi instance. fromJson records which
 * keys it saw in a bit mask. If any key is absent, it builds the model through Kotlin's defaults
 * constructor, which it finds by reflection and caches in a shared field. toJson writes all five
 * keys in a fixed order.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MediaPickerModelJsonAdapter(moshi: Moshi) : JsonAdapter<MediaPickerModel>() {
    /**
     * selectName returns the index of a matched key in this list, or -1, so this order must match
     * the branches 0 to 4 in fromJson.
     */
    private val options = JsonReader.Options.of("id", "width", "media_card_list", "vertical_spacing", "horizontal_spacing")

    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "id")
    /**
     * This one Double adapter serves width and both spacing fields.
     */
    private val nullableDoubleAdapter = moshi.adapter<Double?>(Double::class.javaObjectType, emptySet(), "width")
    private val nullableListOfMediaCardModelAdapter = moshi.adapter<List<MediaCardModel>?>(
        Types.newParameterizedType(List::class.java, MediaCardModel::class.java), emptySet(), "mediaCardList"
    )

    /**
     * Concurrent first lookups may each find and store the constructor, and either stored result
     * works.
     */
    @Volatile
    private var constructorRef: Constructor<MediaPickerModel>? = null

    override fun toJson(writer: JsonWriter, value: MediaPickerModel?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id"); nullableStringAdapter.toJson(writer, value.id)
        writer.name("width"); nullableDoubleAdapter.toJson(writer, value.width)
        writer.name("media_card_list"); nullableListOfMediaCardModelAdapter.toJson(writer, value.mediaCardList)
        writer.name("vertical_spacing"); nullableDoubleAdapter.toJson(writer, value.verticalSpacing)
        writer.name("horizontal_spacing"); nullableDoubleAdapter.toJson(writer, value.horizontalSpacing)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): MediaPickerModel {
        var id: String? = null
        var width: Double? = null
        var mediaCardList: List<MediaCardModel>? = null
        var verticalSpacing: Double? = null
        var horizontalSpacing: Double? = null
        // All bits start set, and reading a key clears its bit (id 1, width 2, media_card_list 4,
        // vertical_spacing 8, horizontal_spacing 16) even when the value is JSON null, so an
        // explicit null replaces the default. For example, with only id and width present the mask
        // ends at -4 (0xfffffffc), so the last three parameters take defaults.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> { id = nullableStringAdapter.fromJson(reader); mask = mask and 1.inv() }
                1 -> { width = nullableDoubleAdapter.fromJson(reader); mask = mask and 2.inv() }
                2 -> { mediaCardList = nullableListOfMediaCardModelAdapter.fromJson(reader); mask = mask and 4.inv() }
                3 -> { verticalSpacing = nullableDoubleAdapter.fromJson(reader); mask = mask and 8.inv() }
                4 -> { horizontalSpacing = nullableDoubleAdapter.fromJson(reader); mask = mask and 16.inv() }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // All five fields were read: no defaults needed
        if (mask == 0xffffffe0.toInt()) return MediaPickerModel(id, width, mediaCardList, verticalSpacing, horizontalSpacing)
        val ctor = constructorRef ?: MediaPickerModel::class.java.getDeclaredConstructor(
            String::class.java, Double::class.javaObjectType, List::class.java, Double::class.javaObjectType, Double::class.javaObjectType,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // The mask goes in as the defaults bit field, and the trailing null fills the
        // DefaultConstructorMarker slot.
        return ctor.newInstance(id, width, mediaCardList, verticalSpacing, horizontalSpacing, mask, null)
    }

    override fun toString(): String = buildString(38) { append("GeneratedJsonAdapter(").append("MediaPickerModel").append(')') }
}
