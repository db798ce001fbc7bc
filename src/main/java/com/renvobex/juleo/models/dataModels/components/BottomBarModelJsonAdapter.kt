/*
 * Converts between a JSON object with the keys items, bg_color, border and padding and a
 * BottomBarModel, in both directions, by handing each value to a Moshi adapter for its type. While
 * reading, fromJson records in a bitmask which keys it has seen. If all four were seen, it calls
 * the primary constructor. Otherwise it calls the Kotlin defaults constructor through reflection,
 * so that missing properties get their declared defaults, and it caches that constructor in a
 * volatile field so that later parses skip the lookup. toJson writes all four properties back
 * through the same adapters.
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
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

/**
 * Moshi adapter for [BottomBarModel].
 */
class BottomBarModelJsonAdapter(moshi: Moshi) : JsonAdapter<BottomBarModel>() {
    /**
     * selectName returns the position of the matched name in this list, so the order here must
     * match the branches 0 to 3 in fromJson, or values land in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("items", "bg_color", "border", "padding")
    /**
     * Only this adapter is typed as nullable, so a JSON null for items is stored as null instead
     * of raising an error.
     */
    private val nullableListOfListItemModelAdapter = moshi.adapter<List<ListItemModel>?>(
        Types.newParameterizedType(List::class.java, ListItemModel::class.java),
        emptySet(),
        "items"
    )
    private val colorDecoderAdapter = moshi.adapter<ColorDecoder>(com.renvobex.juleo.models.dataModels.properties.ColorDecoder::class.java, emptySet(), "bgColor")
    private val borderDecoderAdapter = moshi.adapter<BorderDecoder>(BorderDecoder::class.java, emptySet(), "border")
    private val paddingModelAdapter = moshi.adapter<PaddingModel>(com.renvobex.juleo.models.dataModels.properties.PaddingModel::class.java, emptySet(), "padding")

    /**
     * A race between threads only means that the lookup runs twice, and both threads store an
     * equivalent constructor.
     */
    @Volatile private var constructorRef: Constructor<BottomBarModel>? = null

    override fun fromJson(reader: JsonReader): BottomBarModel {
        reader.beginObject()
        var items: List<ListItemModel>? = null
        var bgColor: ColorDecoder? = null
        var border: BorderDecoder? = null
        var padding: PaddingModel? = null
        // Starts with every bit set, and each key that is read clears its own bit from 0 to 3. For
        // example, if only items and border are present, the mask becomes -1 & ~1 & ~4 = -6, and
        // the remaining set bits 1 and 3 tell the defaults constructor to use defaults for bgColor
        // and padding.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> { items = nullableListOfListItemModelAdapter.fromJson(reader); mask = mask and 0x1.inv() }
                // An explicit JSON null throws here instead of falling back to the default,
                // because only an absent key leaves the bit set for the defaults constructor.
                1 -> { bgColor = colorDecoderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bgColor", "bg_color", reader); mask = mask and 0x2.inv() }
                2 -> { border = borderDecoderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("border", "border", reader); mask = mask and 0x4.inv() }
                3 -> { padding = paddingModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("padding", "padding", reader); mask = mask and 0x8.inv() }
            }
        }
        reader.endObject()
        // All four fields were present, so the primary constructor can be used directly.
        if (mask == -16) {
            // -16 is -1 with bits 0 to 3 cleared, and the non-null casts hold because branches 1
            // to 3 throw rather than store a null.
            @Suppress("UNCHECKED_CAST")
            return BottomBarModel(items as List<ListItemModel>?, bgColor as ColorDecoder, border as BorderDecoder, padding as PaddingModel)
        }
        var localConstructor = constructorRef
        if (localConstructor == null) {
            // The defaults constructor takes the four properties, then the Int mask, then a marker
            // parameter, for which the call below passes null.
            localConstructor = BottomBarModel::class.java.getDeclaredConstructor(
                List::class.java,
                ColorDecoder::class.java,
                BorderDecoder::class.java,
                PaddingModel::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructorRef = localConstructor
        }
        // Properties whose bit is still set are passed as null placeholders and replaced by their
        // declared defaults inside the constructor.
        return localConstructor.newInstance(items, bgColor, border, padding, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: BottomBarModel?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // Keys are written in the same order as the options list.
        writer.name("items"); nullableListOfListItemModelAdapter.toJson(writer, value_.items)
        writer.name("bg_color"); colorDecoderAdapter.toJson(writer, value_.bgColor)
        writer.name("border"); borderDecoderAdapter.toJson(writer, value_.border)
        writer.name("padding"); paddingModelAdapter.toJson(writer, value_.padding)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BottomBarModel)"
}
