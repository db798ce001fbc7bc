/*
 * Converts ActionModel to and from JSON for Moshi. fromJson reads the object once, passes each
 * known key to the adapter for its field type, skips unknown keys and records in a bitmask which
 * keys it saw. When both keys were seen it calls the primary constructor directly. Otherwise it
 * calls the constructor that fills in defaults, found by reflection and cached, and passes the
 * mask so that missing properties take their declared defaults. toJson writes both keys in a fixed
 * order.
 */
package com.renvobex.juleo.models.dataModels.action

import com.renvobex.juleo.models.dataModels.components.BottomSheetModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ActionModelJsonAdapter(moshi: Moshi) : JsonAdapter<ActionModel>() {
    /**
     * The order of this list sets the numbers selectName returns: 0 for navigate_to_screen, 1 for
     * bottom_sheet and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("navigate_to_screen",
            "bottom_sheet")

    private val nullableNavigateToScreenModelAdapter: JsonAdapter<NavigateToScreenModel?> =
            moshi.adapter<NavigateToScreenModel?>(NavigateToScreenModel::class.java, emptySet(),
            "navigateToScreen")

    private val nullableBottomSheetModelAdapter: JsonAdapter<BottomSheetModel?> =
            moshi.adapter<BottomSheetModel?>(BottomSheetModel::class.java, emptySet(),
            "bottomSheet")

    /**
     * Caches the reflective constructor; it is volatile so other threads see the cached value, and
     * a race only repeats the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ActionModel>? = null

    override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("ActionModel").append(')') }

    override fun fromJson(reader: JsonReader): ActionModel {
        // Starts with every bit set; bit 0 stands for navigate_to_screen and bit 1 for
        // bottom_sheet, and a cleared bit means that key was read.
        var mask0 = -1
        var navigateToScreen: NavigateToScreenModel? = null
        var bottomSheet: BottomSheetModel? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    navigateToScreen = nullableNavigateToScreenModelAdapter.fromJson(reader)
                    // An explicit JSON null also clears the bit, so it counts as provided; a
                    // repeated key overwrites the value and clears the same bit again.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    bottomSheet = nullableBottomSheetModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc has exactly bits 0 and 1 cleared; for example, a payload with only
        // bottom_sheet leaves 0xfffffffd, so the reflective path runs with bit 0 set and
        // navigateToScreen takes its default.
        return if (mask0 == 0xfffffffc.toInt()) {
            ActionModel(
                navigateToScreen = navigateToScreen,
                bottomSheet = bottomSheet
            )
        } else {
            val localConstructor = constructorRef ?:
                    ActionModel::class.java.getDeclaredConstructor(NavigateToScreenModel::class.java,
                BottomSheetModel::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            // The trailing null fills the DEFAULT_CONSTRUCTOR_MARKER parameter.
            localConstructor.newInstance(
                navigateToScreen,
                bottomSheet,
                mask0,
                null
            )
        }
    }

    /**
     * A null value is rejected here, so callers that may hold null must use the nullSafe wrapper
     * named in the message.
     */
    override fun toJson(writer: JsonWriter, value_: ActionModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("navigate_to_screen")
        nullableNavigateToScreenModelAdapter.toJson(writer, value_.navigateToScreen)
        writer.name("bottom_sheet")
        nullableBottomSheetModelAdapter.toJson(writer, value_.bottomSheet)
        writer.endObject()
    }
}
