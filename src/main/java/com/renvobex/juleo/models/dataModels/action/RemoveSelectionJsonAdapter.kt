/*
 * Converts RemoveSelection to and from a JSON object with "layoutId" and "id" keys. fromJson
 * accepts the keys in any order and skips unknown ones. It clears one bit of a mask for each known
 * key, so the final mask shows which parameters need the class defaults. One nullable String
 * adapter reads and writes both keys.
 */
package com.renvobex.juleo.models.dataModels.action

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RemoveSelectionJsonAdapter(moshi: Moshi) : JsonAdapter<RemoveSelection>() {

    private val options: JsonReader.Options = JsonReader.Options.of("layoutId", "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "layoutId"
    )

    @Volatile
    private var constructorRef: Constructor<RemoveSelection>? = null

    override fun fromJson(reader: JsonReader): RemoveSelection {
        var layoutId: String? = null
        var id: String? = null
        // bit mask of constructor parameters that still need their default value
        var flag = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName leaves an unmatched name unread, so it must be skipped before its
                    // value.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    layoutId = nullableStringAdapter.fromJson(reader)
                    flag = flag and -2

                }

                1 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    // Bit 0 tracks layoutId and bit 1 tracks id; a repeated key overwrites the
                    // value and leaves the mask unchanged.
                    flag = flag and -3
                }
            }
        }
        reader.endObject()
        // Example: with both keys the mask is -1 and -2 and -3 = -4; with only "id" it is -3, so
        // bit 0 stays set.
        return if (flag == -4) {
            RemoveSelection(layoutId, id)
        } else {
            var constructorRef = this.constructorRef
            if (constructorRef == null) {
                constructorRef = RemoveSelection::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = constructorRef
            }
            // The masked constructor replaces each parameter whose bit is still set with its
            // declared default, so a missing layoutId becomes null.
            constructorRef.newInstance(layoutId, id, flag, null)
        }
    }

    override fun toJson(writer: JsonWriter, selection: RemoveSelection?) {
        if (selection == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("layoutId")
        nullableStringAdapter.toJson(writer, selection.layoutId)
        writer.name("id")
        nullableStringAdapter.toJson(writer, selection.id)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(RemoveSelection)"
    }
}
