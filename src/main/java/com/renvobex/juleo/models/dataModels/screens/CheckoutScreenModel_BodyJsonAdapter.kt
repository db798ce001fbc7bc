/*
 * Converts the body of a checkout screen to and from JSON: a layout and two list items under
 * snake_case keys, all of them nullable. fromJson records in mask0 which of the three keys
 * appeared. If any key is missing, it builds the object through the Kotlin defaults constructor,
 * found by reflection and cached in constructorRef.
 */
package com.renvobex.juleo.models.dataModels.screens

import com.renvobex.juleo.models.dataModels.layouts.LayoutModel
import com.renvobex.juleo.models.dataModels.snippets.ListItemModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CheckoutScreenModel_BodyJsonAdapter(moshi: Moshi) : JsonAdapter<CheckoutScreenModel.Body>() {

    /**
     * selectName returns 0, 1 or 2 in this order, and each index clears bit 0, 1 or 2 of mask0 in
     * turn.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "layout",
        "bottom_list_item", "bottom_list_item_2"
    )

    private val nullableLayoutModelAdapter: JsonAdapter<LayoutModel?> = moshi.adapter(
        LayoutModel::class.java, emptySet(), "layout"
    )
    /**
     * One adapter reads and writes both bottom list item keys, because they share a type.
     */
    private val nullableListItemModelAdapter: JsonAdapter<ListItemModel?> = moshi.adapter(
        ListItemModel::class.java, emptySet(), "bottomListItem"
    )

    @Volatile
    private var constructorRef: Constructor<CheckoutScreenModel.Body>? = null

    override fun fromJson(reader: JsonReader): CheckoutScreenModel.Body {
        var layout: LayoutModel? = null
        var bottomListItem: ListItemModel? = null
        var bottomListItem2: ListItemModel? = null

        // For example, JSON holding only "layout" clears bit 0, leaving 0xfffffffe. That differs
        // from 0xfffffff8, so the defaults path runs and both list items take their class
        // defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    layout = nullableLayoutModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    bottomListItem = nullableListItemModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    bottomListItem2 = nullableListItemModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown keys are skipped along with their whole value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return if (mask0 == 0xfffffff8.toInt()) {
            CheckoutScreenModel.Body(layout, bottomListItem, bottomListItem2)
        } else {
            // Some properties were absent: let the synthetic defaults constructor fill them in.
            val localConstructor = constructorRef ?:
            CheckoutScreenModel.Body::class.java.getDeclaredConstructor(
                LayoutModel::class.java, ListItemModel::class.java, ListItemModel::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

            // The mask tells the defaults constructor which parameters to replace with defaults;
            // the null fills the DefaultConstructorMarker slot.
            localConstructor.newInstance(layout, bottomListItem, bottomListItem2, mask0, null)
        }
    }

    /**
     * Throws on a null value; wrap this adapter with nullSafe() to write null.
     */
    override fun toJson(writer: JsonWriter, value: CheckoutScreenModel.Body?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("layout")
        nullableLayoutModelAdapter.toJson(writer, value.layout)
        writer.name("bottom_list_item")
        nullableListItemModelAdapter.toJson(writer, value.bottomListItem)
        writer.name("bottom_list_item_2")
        nullableListItemModelAdapter.toJson(writer, value.bottomListItem2)
        writer.endObject()
    }

    /**
     * 46 matches the length of the returned string.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("CheckoutScreenModel.Body").append(')')
    }
}
