/*
 * Converts JSON objects to and from QuestionScreenModel.Body with Moshi, passing each of the three
 * known keys to a nested adapter for LayoutModel or ListItemModel. While reading, fromJson records
 * which keys appeared in a bitmask and skips any unknown key. When all three keys were seen it
 * calls the Body constructor directly. Otherwise it passes the mask to a defaults constructor,
 * found by reflection and cached, so that missing fields take their declared defaults. toJson
 * writes all three keys in a fixed order.
 */
package com.renvobex.juleo.models.dataModels.screens

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import com.renvobex.juleo.models.dataModels.layouts.LayoutModel
import com.renvobex.juleo.models.dataModels.screens.QuestionScreenModel.Body
import com.renvobex.juleo.models.dataModels.snippets.ListItemModel

import java.lang.reflect.Constructor

class QuestionScreenModel_BodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Body>() {
    /**
     * The index of each name (0, 1, 2) must match the branches in fromJson's when block, so keep
     * the order in step when adding keys.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("layout",
        "bottom_list_item", "bottom_list_item_2")

    private val nullableLayoutModelAdapter: JsonAdapter<LayoutModel?> =
        moshi.adapter(LayoutModel::class.java, emptySet(), "layout")

    /**
     * One adapter serves both bottom list item keys, since both hold a ListItemModel.
     */
    private val nullableListItemModelAdapter: JsonAdapter<ListItemModel?> =
        moshi.adapter(ListItemModel::class.java, emptySet(), "bottomListItem")

    @Volatile
    private var constructorRef: Constructor<Body>? = null

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("QuestionScreenModel.Body")
        append(')')
    }

    override fun fromJson(reader: JsonReader): Body {
        var layout: LayoutModel? = null
        var bottomListItem: ListItemModel? = null
        var bottomListItem2: ListItemModel? = null
        // The low three bits start set, meaning "use the default", and each key that is seen
        // clears its bit. For example, JSON with only "layout" gives -1 and ~1 = -2.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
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
            }
        }
        reader.endObject()
        // -8 is -1 with bits 0–2 cleared, so this holds only when all three keys appeared, even if
        // their values were JSON null.
        if (mask0 == -8) {
            @Suppress("UNCHECKED_CAST")
            return Body(
                layout = layout,
                bottomListItem = bottomListItem,
                bottomListItem2 = bottomListItem2,
            )
        } else {
            // Not every field was present: use the synthetic defaults constructor
            val localConstructor = constructorRef ?:
            Body::class.java.getDeclaredConstructor(LayoutModel::class.java,
                ListItemModel::class.java, ListItemModel::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }

            // The trailing null fills the DEFAULT_CONSTRUCTOR_MARKER parameter, and mask0 tells
            // the constructor which arguments to replace with defaults.
            return localConstructor.newInstance(layout, bottomListItem, bottomListItem2, mask0,null)
        }
    }

    /**
     * A null Body is rejected here. Callers that need null support must use the adapter's
     * nullSafe() wrapper.
     */
    override fun toJson(writer: JsonWriter, value_: Body?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("layout")
        nullableLayoutModelAdapter.toJson(writer, value_.layout)
        writer.name("bottom_list_item")
        nullableListItemModelAdapter.toJson(writer, value_.bottomListItem)
        writer.name("bottom_list_item_2")
        nullableListItemModelAdapter.toJson(writer, value_.bottomListItem2)
        writer.endObject()
    }
}
