/*
 * Reads and writes EmailScreenModel.Body as a JSON object with the keys layout, bottom_list_item
 * and bottom_list_item_2, and hands each value to an adapter obtained from Moshi; both list-item
 * keys share one ListItemModel adapter. fromJson walks the object once and records in a bit mask
 * which keys appeared. It then builds the Body directly when all three appeared, or through a
 * reflected default-arguments constructor otherwise. That constructor is looked up on first need
 * and kept in constructorRef, and toJson writes the three names in one fixed order.
 */
package com.renvobex.juleo.models.dataModels.screens

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import com.renvobex.juleo.models.dataModels.layouts.LayoutModel
import com.renvobex.juleo.models.dataModels.snippets.ListItemModel

import java.lang.reflect.Constructor

class EmailScreenModel_BodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EmailScreenModel.Body>() {
    /**
     * Key order here fixes the indices selectName returns: 0 is layout, 1 is bottom_list_item and
     * 2 is bottom_list_item_2, matching the when branches below.
     */
    private val options: Options = Options.of("layout", "bottom_list_item",
        "bottom_list_item_2")

    private val nullableLayoutModelAdapter: JsonAdapter<LayoutModel?> =
        moshi.adapter<LayoutModel?>(LayoutModel::class.java, emptySet(), "layout")

    private val nullableListItemModelAdapter: JsonAdapter<ListItemModel?> =
        moshi.adapter<ListItemModel?>(ListItemModel::class.java, emptySet(), "bottomListItem")

    @Volatile
    private var constructorRef: Constructor<EmailScreenModel.Body>? = null

    override fun fromJson(reader: JsonReader): EmailScreenModel.Body {
        var layout: LayoutModel? = null
        var bottomListItem: ListItemModel? = null
        var bottomListItem2: ListItemModel? = null
        reader.beginObject()
        // Starts as all ones, and each key found clears its bit: bit 0 for layout, bits 1 and 2
        // for the list items. A key given explicitly as null still clears its bit, so the null is
        // kept instead of the default.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    layout = nullableLayoutModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    bottomListItem = nullableListItemModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    bottomListItem2 = nullableListItemModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 means bits 0 to 2 are all cleared. If only layout was present, mask0 is
        // 0xfffffffe, so the reflected constructor receives bits 1 and 2 set and fills both list
        // items from their Kotlin default values.
        return if (mask0 == 0xfffffff8.toInt()) {
            EmailScreenModel.Body(
                layout = layout,
                bottomListItem = bottomListItem,
                bottomListItem2 = bottomListItem2
            )
        } else {
            val localConstructor: Constructor<EmailScreenModel.Body> = this.constructorRef ?:
            EmailScreenModel.Body::class.java.getDeclaredConstructor(
                LayoutModel::class.java, ListItemModel::class.java, ListItemModel::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            localConstructor.newInstance(
                layout,
                bottomListItem,
                bottomListItem2,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: EmailScreenModel.Body?) {
        if (value == null) {
            throw java.lang.NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("layout")
        nullableLayoutModelAdapter.toJson(writer,  value.layout)
        writer.name("bottom_list_item")
        nullableListItemModelAdapter.toJson(writer, value.bottomListItem)
        writer.name("bottom_list_item_2")
        nullableListItemModelAdapter.toJson(writer, value.bottomListItem2)
        writer.endObject()
    }

    /**
     * Capacity 43 matches the final text length: 21 characters for the prefix, 21 for the type
     * name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("EmailScreenModel.Body").append(')')
    }
}
