/*
 * Converts AuxiliaryItemConfig to and from JSON with Moshi, mapping snake_case keys to its nine
 * properties. fromJson matches keys in any order through the options table and passes each value
 * to one of three delegate adapters. It records which properties appeared in a bit mask, and when
 * any is missing it builds the object through Kotlin's defaults constructor, which is found by
 * reflection once and cached. toJson writes all nine keys in a fixed order.
 */
package com.renvobex.juleo.models.dataModels.screens

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import com.renvobex.juleo.models.dataModels.snippets.ListItemModel

import java.lang.reflect.Constructor

//{
//    "auxiliary_list_item": { <ListItemModelJson> },
//    "last_item_index": 0,
//    "id": "String",
//    "layout_id": "String",
//    "nested_aux_id": "String",
//    "title_id": "String",
//    "heading_id": "String",
//    "subtitle_id": "String",
//    "subtitle_2_id": "String"
//}




class AuxiliaryItemConfigJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AuxiliaryItemConfig>()
{

    /**
     * Holds the defaults constructor, looked up by the first fromJson call that lacks a property
     * and reused after that; volatile makes the stored value visible to other threads, though
     * simultaneous first calls may each do the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<AuxiliaryItemConfig>? = null

    /**
     * The key at index i selects branch i of the when in fromJson and bit 1 shl i of the mask, so
     * reordering or adding keys means updating both.
     */
    private val options = JsonReader.Options.of(
        "auxiliary_list_item",
        "last_item_index",
        "id",
        "layout_id",
        "nested_aux_id",
        "title_id",
        "heading_id",
        "subtitle_id",
        "subtitle_2_id"
    )
    /**
     * The last argument is the property name Moshi reports in errors raised through this delegate.
     */
    private val nullableListItemModelAdapter =
        moshi.adapter<ListItemModel?>(
            ListItemModel::class.java,
            emptySet(),
            "auxiliaryListItem"
        )
    /**
     * Reads a primitive int; fromJson turns a JSON null from it into an error instead of storing
     * it.
     */
    private val intAdapter =
        moshi.adapter<Int>(
            Int::class.java,
            emptySet(),
            "lastItemIndex"
        )
    /**
     * This one delegate serves all seven nullable string properties in both directions.
     */
    private val nullableStringAdapter =
        moshi.adapter<String?>(
            String::class.java,
            emptySet(),
            "id"
        )

    /**
     * If a key repeats, the later value overwrites the earlier one. A key given as explicit null
     * still counts as present, so null is kept instead of the default; last_item_index is the
     * exception and throws.
     */
    override fun fromJson(reader: JsonReader): AuxiliaryItemConfig {
        with(reader) {
            var auxiliaryListItem: ListItemModel? = null

            var lastItemIndex = 0
            var id: String? = null
            var layoutId: String? = null
            var nestedAuxId: String? = null
            var titleId: String? = null
            var headingId: String? = null
            var subtitleId: String? = null
            var subtitle2Id: String? = null
            // One bit per property, cleared once that property has been read
            var mask = -1

            beginObject()
            while (hasNext()) {
                when (selectName(options)) {
                    -1 -> {
                        // Unknown keys are consumed and ignored, so extra fields do not fail
                        // parsing.
                        skipName()
                        skipValue()
                    }

                    0 -> {
                        auxiliaryListItem = nullableListItemModelAdapter.fromJson(this)
                        // Clearing bit 0 marks the property as supplied even when its value was
                        // null.
                        mask = mask and 1.inv()
                    }

                    1 -> {
                        // A missing key falls back to the default 0, but an explicit null throws
                        // JsonDataException naming both the property and the key.
                        lastItemIndex = intAdapter.fromJson(this) ?: throw Util.unexpectedNull(
                            "lastItemIndex",
                            "last_item_index",
                            this
                        )
                        mask = mask and 2.inv()
                    }

                    2 -> {
                        id = nullableStringAdapter.fromJson(this)
                        mask = mask and 4.inv()
                    }

                    3 -> {
                        layoutId = nullableStringAdapter.fromJson(this)
                        mask = mask and 8.inv()
                    }

                    4 -> {
                        nestedAuxId = nullableStringAdapter.fromJson(this)
                        mask = mask and 0x10.inv()
                    }

                    5 -> {
                        titleId = nullableStringAdapter.fromJson(this)
                        mask = mask and 0x20.inv()
                    }

                    6 -> {
                        headingId = nullableStringAdapter.fromJson(this)
                        mask = mask and 0x40.inv()
                    }

                    7 -> {
                        subtitleId = nullableStringAdapter.fromJson(this)
                        mask = mask and 0x80.inv()
                    }

                    8 -> {
                        subtitle2Id = nullableStringAdapter.fromJson(this)
                        mask = mask and 0x100.inv()
                    }

                }
            }
            endObject()

            // Every property was present, so no defaults are needed
            if (mask == -512) {
                // Reading all nine keys clears bits 0x1FF from -1, which leaves -512; a duplicate
                // key clears the same bit again, so the check still holds.
                return AuxiliaryItemConfig(
                  auxiliaryListItem = auxiliaryListItem,
                  lastItemIndex = lastItemIndex,
                  id = id,
                  layoutId = layoutId,
                  nestedAuxId = nestedAuxId,
                  titleId = titleId,
                  headingId = headingId,
                  subtitleId = subtitleId,
                  subtitle2Id = subtitle2Id,
                )
            }

            // Otherwise use the synthetic defaults constructor with the mask of missing properties
            val localConstructor: Constructor<AuxiliaryItemConfig> = constructorRef
                ?: AuxiliaryItemConfig::class.java.getDeclaredConstructor(
                    ListItemModel::class.java,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            // The synthetic constructor takes the nine values, then the mask, then a marker passed
            // as null, and applies the declared default for each parameter whose bit is still set.
            // Example: if only layout_id is absent, bit 3 (value 8) stays set, so the mask is -504
            // and layoutId gets its default null.
            return localConstructor.newInstance(
                auxiliaryListItem,
                lastItemIndex,
                id,
                layoutId,
                nestedAuxId,
                titleId,
                headingId,
                subtitleId,
                subtitle2Id,
                mask,
                null
            )
        }
    }

    /**
     * Writes every property under its JSON key, in the same order as the options table. A null
     * value_ throws, so callers that need nulls must wrap the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: AuxiliaryItemConfig?) {
        writer.run {
            if (value_ == null) {
                throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            }
            beginObject()
            name("auxiliary_list_item")
            nullableListItemModelAdapter.toJson(this, value_.auxiliaryListItem)
            name("last_item_index")
            intAdapter.toJson(this, value_.lastItemIndex)
            name("id")
            nullableStringAdapter.toJson(this, value_.id)
            name("layout_id")
            nullableStringAdapter.toJson(this, value_.layoutId)
            name("nested_aux_id")
            nullableStringAdapter.toJson(this, value_.nestedAuxId)
            name("title_id")
            nullableStringAdapter.toJson(this, value_.titleId)
            name("heading_id")
            nullableStringAdapter.toJson(this, value_.headingId)
            name("subtitle_id")
            nullableStringAdapter.toJson(this, value_.subtitleId)
            name("subtitle_2_id")
            nullableStringAdapter.toJson(this, value_.subtitle2Id)
            endObject()
        }
    }

    /**
     * Returns a fixed label naming the target type instead of the default object identity.
     */
    override fun toString(): String = "GeneratedJsonAdapter(AuxiliaryItemConfig)"
}
