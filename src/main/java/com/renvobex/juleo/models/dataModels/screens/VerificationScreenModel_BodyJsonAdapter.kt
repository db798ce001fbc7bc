/*
 * Converts VerificationScreenModel.Body to and from JSON with Moshi, following the same pattern as
 * the screen adapter. One pass over the keys fills locals and clears a bit per key seen, then the
 * mask chooses between the plain constructor and Kotlin's defaults constructor. All three
 * properties are nullable, so an explicit null is kept as null while an absent key falls back to
 * the property's default.
 */
package com.renvobex.juleo.models.dataModels.screens

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.renvobex.juleo.models.dataModels.layouts.LayoutModel
import com.renvobex.juleo.models.dataModels.snippets.ListItemModel
import java.lang.reflect.Constructor

class VerificationScreenModel_BodyJsonAdapter(moshi: Moshi) : JsonAdapter<VerificationScreenModel.Body>() {
    /**
     * Indices 0 to 2 from selectName map to bits 0 to 2 of mask0, so keep this order in step with
     * the when branches.
     */
    private val options = JsonReader.Options.of(
        "layout", "bottom_list_item", "bottom_list_item_2",
    )

    private val nullableLayoutModelAdapter = moshi.adapter<LayoutModel?>(LayoutModel::class.java, emptySet(), "layout")
    /**
     * One adapter serves both bottom_list_item and bottom_list_item_2, since both hold
     * ListItemModel.
     */
    private val nullableListItemModelAdapter = moshi.adapter<ListItemModel?>(ListItemModel::class.java, emptySet(), "bottomListItem")

    @Volatile
    private var constructorRef: Constructor<VerificationScreenModel.Body>? = null

    override fun toString(): String {
        return buildString(50) {
            append("GeneratedJsonAdapter(")
            append("VerificationScreenModel.Body")
            append(')')
        }
    }

    override fun fromJson(reader: JsonReader): VerificationScreenModel.Body {
        var layout: LayoutModel? = null
        var bottomListItem: ListItemModel? = null
        var bottomListItem2: ListItemModel? = null

        // Track which properties were read using a bitmask
        var mask0 = -1 // 1111 1111 ... (0 means set)

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    layout = nullableLayoutModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    bottomListItem = nullableListItemModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    // bottomListItem2 owns bit 2; reusing bit 1 here would make the defaults
                    // constructor treat a present key as missing.
                    bottomListItem2 = nullableListItemModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }
                -1 -> {
                    reader.skipName()
                    // Unknown keys are dropped together with their whole value, so extra fields in
                    // the payload do not fail the read.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 0xFFFFFFF8 means bits 0, 1 and 2 were all cleared. For example, JSON with only layout
        // leaves 0xFFFFFFFE, so bits 1 and 2 stay set and the defaults constructor fills both list
        // items.
        if (mask0 == 0xFFFFFFF8.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return VerificationScreenModel.Body(
                layout = layout,
                bottomListItem = bottomListItem,
                bottomListItem2 = bottomListItem2,
            )
        } else {
            // Some properties are missing: use the synthetic constructor that fills in defaults
            val localConstructor: Constructor<VerificationScreenModel.Body> = this.constructorRef
                ?: VerificationScreenModel.Body::class.java.getDeclaredConstructor(
                    LayoutModel::class.java, ListItemModel::class.java, ListItemModel::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // Passing mask0 unchanged marks which parameters take defaults. The final null
            // occupies the DefaultConstructorMarker parameter, and the constructor that was looked
            // up is cached in constructorRef for later reads.
            @Suppress("UNCHECKED_CAST")
            return localConstructor.newInstance(
                layout,
                bottomListItem,
                bottomListItem2,
                mask0,
                null,
            )
        }
    }

    /**
     * Throws on a null body rather than writing JSON null, so callers that need nulls must wrap
     * this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: VerificationScreenModel.Body?) {
        when (value_) {
            null -> {
                throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            }
            else -> {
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
    }
}
