/*
 * Converts PickerModel to and from JSON with Moshi, handing each value to a nested adapter built
 * once from the given Moshi instance. toJson always writes all eight keys in a fixed order, nulls
 * included. fromJson records in a bitmask which keys it saw. When all eight appear it calls the
 * constructor directly; otherwise it calls Kotlin's defaults-aware constructor through reflection,
 * so missing keys take the data class defaults, and that constructor is cached in a volatile
 * field.
 */
package com.renvobex.juleo.models.dataModels.components

import com.renvobex.juleo.models.dataModels.components.PickerModel.PickerProperties
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class PickerModelJsonAdapter(moshi: Moshi): JsonAdapter<PickerModel>() {
    /**
     * The key order here fixes the indices that selectName returns in fromJson, so it must match
     * the when branches and their mask bits.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("type", "id", "current_val", "min_val", "max_val", "items", "properties", "step")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "type")
    private val nullableListOfStringAdapter:JsonAdapter<List<String>?> = moshi.adapter<List<String>?>(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(), "items"
    )
    private val pickerPropertiesAdapter: JsonAdapter<PickerProperties> = moshi.adapter<PickerProperties>(PickerProperties::class.java, emptySet(), "properties")
    private val intAdapter : JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet(), "step")

    /**
     * Holds the reflectively found constructor. Volatile lets a lookup done on one thread be seen
     * by others; a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<PickerModel>? = null
    override fun toString(): String {
        return "GeneratedJsonAdapter(PickerModel)"
    }

    override fun toJson(writer: JsonWriter, model: PickerModel?) {
        if (model == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        this.nullableStringAdapter.toJson(writer, model.type)
        writer.name("id")
        this.nullableStringAdapter.toJson(writer, model.id)
        writer.name("current_val")
        this.nullableStringAdapter.toJson(writer, model.currentVal)
        writer.name("min_val")
        this.nullableStringAdapter.toJson(writer, model.minVal)
        writer.name("max_val")
        this.nullableStringAdapter.toJson(writer, model.maxVal)
        writer.name("items")
        this.nullableListOfStringAdapter.toJson(writer, model.items)
        writer.name("properties")
        this.pickerPropertiesAdapter.toJson(writer, model.properties)
        writer.name("step")
        this.intAdapter.toJson(writer, model.step)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): PickerModel {
        // All bits start set, and each key read clears its own bit (type 1, id 2, and so on up to
        // step 128). A bit still set afterwards means that key was absent and its default should
        // apply.
        var mask = -1
        var type: String? = null
        var id: String? = null
        var currentVal: String? = null
        var minVal: String? = null
        var maxVal: String? = null
        var items: List<String>? = null
        var properties: PickerProperties? = null
        // This 0 is only a placeholder. If step is absent, its bit stays set and the constructor
        // substitutes the default of 1.
        var step = 0
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are skipped along with their values. A repeated known key
                    // overwrites the earlier value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    type = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and (1.inv())
                }
                1 -> {
                    id = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and (2.inv())
                }
                2 -> {
                    currentVal = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and (4.inv())
                }
                3 -> {
                    minVal = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and (8.inv())
                }
                4 -> {
                    maxVal = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and (16.inv())
                }
                5 -> {
                    items = this.nullableListOfStringAdapter.fromJson(reader)
                    mask = mask and (32.inv())
                }
                6 -> {
                    // A JSON null for properties or step fails here instead of falling back to the
                    // default, because neither field is nullable.
                    properties = this.pickerPropertiesAdapter.fromJson(reader)
                        ?: throw unexpectedNull("properties", "properties", reader)
                    mask = mask and (64.inv())
                }
                7 -> {
                    step = this.intAdapter.fromJson(reader)
                        ?: throw unexpectedNull("step", "step", reader)
                    mask = mask and (128.inv())
                }
            }
        }
        reader.endObject()
        // -256 is -1 with its low eight bits cleared, meaning every key was present. In that case
        // properties is non-null, because its bit is cleared only after a non-null read.
        return if (mask == -256) {
            PickerModel(
                type = type,
                id = id,
                currentVal = currentVal,
                minVal = minVal,
                maxVal = maxVal,
                items = items,
                properties = properties!!,
                step = step
            )
        } else {
            // Example: JSON lacking only step leaves bit 128 set, giving a mask of -128, so this
            // path runs and step becomes 1.
            var constructorRef = this.constructorRef
            if (constructorRef == null) {
                // The synthetic constructor takes the eight properties, then an int mask of
                // defaulted parameters, then a marker argument. MutableList::class.java is
                // java.util.List, which matches the erased List parameter.
                constructorRef = PickerModel::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    MutableList::class.java,
                    PickerProperties::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            }
            // Values whose bit is set, such as the placeholder step or a null properties, are
            // ignored and replaced by defaults. The marker is passed as null.
            constructorRef.newInstance(type, id, currentVal, minVal, maxVal, items, properties, step, mask, null)
        }
    }
}
