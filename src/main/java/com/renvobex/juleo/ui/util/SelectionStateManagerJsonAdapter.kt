/*
 * Converts SelectionStateManager to and from JSON with Moshi, covering only maxSelectableItems,
 * minSelectableItems and selectionType. fromJson matches each name to an index in options and
 * skips unknown names. It throws on an explicit null and builds a fresh instance, keeping the
 * constructor defaults for absent keys. toJson writes all three fields in a fixed order. The items
 * map is never read or written, so a round trip always ends with empty items.
 */
package com.renvobex.juleo.ui.util

import com.renvobex.juleo.models.dataModels.types.SelectionType

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SelectionStateManagerJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SelectionStateManager>() {

    /**
     * The order here fixes the indexes 0 to 2 that selectName returns, so reordering the names
     * needs the when branches renumbered.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "maxSelectableItems",
        "minSelectableItems",
        "selectionType",
    )

    /**
     * One Int adapter serves both the maximum and the minimum field.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "maxSelectableItems",
    )

    private val selectionTypeAdapter: JsonAdapter<SelectionType> = moshi.adapter(
        SelectionType::class.java,
        emptySet(),
        "selectionType",
    )

    override fun fromJson(reader: JsonReader): SelectionStateManager {
        // These stay null when a key is absent, which is how defaults are kept below.
        var maxSelectableItems: Int? = null
        var minSelectableItems: Int? = null
        var selectionType: SelectionType? = null

        reader.beginObject()

        while (reader.hasNext()) {
            // selectName returns -1 for a name not in options.
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the name and its value are skipped, so the reader stays at the next
                    // name.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    maxSelectableItems = intAdapter.fromJson(reader)
                    if (maxSelectableItems == null) {
                        // An explicit JSON null throws a JsonDataException that carries the
                        // reader's path, instead of falling back to the default.
                        throw Util.unexpectedNull(
                            "maxSelectableItems",
                            "maxSelectableItems",
                            reader,
                        )
                    }
                }

                1 -> {
                    minSelectableItems = intAdapter.fromJson(reader)
                    if (minSelectableItems == null) {
                        throw Util.unexpectedNull(
                            "minSelectableItems",
                            "minSelectableItems",
                            reader,
                        )
                    }
                }

                2 -> {
                    selectionType = selectionTypeAdapter.fromJson(reader)
                    if (selectionType == null) {
                        throw Util.unexpectedNull(
                            "selectionType",
                            "selectionType",
                            reader,
                        )
                    }
                }
            }
        }

        // Keys that appear twice are all read, so the last value wins.
        reader.endObject()

        val instance = SelectionStateManager()
        instance.apply {
            // For example, {"minSelectableItems":2} gives max 1, min 2 and UnSelectable.
            this.maxSelectableItems = maxSelectableItems ?: this.maxSelectableItems
            this.minSelectableItems = minSelectableItems ?: this.minSelectableItems
            this.selectionType = selectionType ?: this.selectionType
        }

        return instance
    }

    override fun toJson(
        writer: JsonWriter,
        value: SelectionStateManager?,
    ) {
        // Unlike fromJson, a null manager is refused here rather than written as JSON null.
        val instance = value
            ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()

        // All three fields are always written, even when they still hold their defaults.
        writer.name("maxSelectableItems")
        intAdapter.toJson(writer, instance.maxSelectableItems)

        writer.name("minSelectableItems")
        intAdapter.toJson(writer, instance.minSelectableItems)

        writer.name("selectionType")
        selectionTypeAdapter.toJson(writer, instance.selectionType)

        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(SelectionStateManager)"
    }
}
