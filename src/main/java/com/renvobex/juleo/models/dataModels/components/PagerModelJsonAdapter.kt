/*
 * Converts PagerModel to and from JSON by handing each property to a per-type Moshi adapter,
 * obtained once when this adapter is built. toJson writes all eleven keys in a fixed order.
 * fromJson accepts the keys in any order and records in a bit mask which ones appeared. It then
 * builds the model through the plain constructor when every key was present, or otherwise through
 * a constructor found by reflection that applies the data class defaults. The cached constructor
 * reference is the only state that changes after construction.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.Orientation
import com.renvobex.juleo.models.dataModels.properties.PaddingModel
import java.lang.reflect.Constructor

/**
 * The Moshi instance is used only to initialise the adapter fields below and is not kept.
 */
class PagerModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PagerModel>() {

    @Volatile
    private var constructorRef: Constructor<PagerModel>? = null

    /**
     * selectName returns a key's position in this list, so this order must match the numbered
     * branches in fromJson and the bit each branch clears; inserting a key mid-list would shift
     * every later index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "orientation",
        "items",
        "show_indicators",
        "indicator_properties",
        "auto_scroll",
        "auto_scroll_duration",
        "border",
        "padding",
        "bg_color",
        "parent_id"
    )

    /**
     * The third argument names the property in Moshi's error messages; this single adapter serves
     * both id and parentId.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")
    private val orientationAdapter: JsonAdapter<Orientation> =
        moshi.adapter(Orientation::class.java, emptySet(), "orientation")
    /**
     * Elements inside the list may be null, but fromJson still rejects a null list itself.
     */
    private val listOfNullablePagerItemModelAdapter: JsonAdapter<List<PagerItemModel?>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PagerItemModel::class.java), emptySet(), "items")
    /**
     * Shared by showIndicators and autoScroll.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "showIndicators")
    private val indicatorPropertiesModelAdapter: JsonAdapter<IndicatorPropertiesModel> =
        moshi.adapter(IndicatorPropertiesModel::class.java, emptySet(), "indicatorProperties")
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "autoScrollDuration")
    private val borderDecoderAdapter: JsonAdapter<BorderDecoder> =
        moshi.adapter(BorderDecoder::class.java, emptySet(), "border")
    private val paddingModelAdapter: JsonAdapter<PaddingModel> =
        moshi.adapter(PaddingModel::class.java, emptySet(), "padding")
    private val colorDecoderAdapter: JsonAdapter<ColorDecoder> =
        moshi.adapter(ColorDecoder::class.java, emptySet(), "bgColor")

    /**
     * Writes every property, defaults included, so reading this output back with fromJson takes
     * the all-present branch with mask 0xFFFFF800.
     */
    override fun toJson(writer: JsonWriter, value: PagerModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("orientation")
        orientationAdapter.toJson(writer, value.orientation)
        writer.name("items")
        listOfNullablePagerItemModelAdapter.toJson(writer, value.items)
        writer.name("show_indicators")
        booleanAdapter.toJson(writer, value.showIndicators)
        writer.name("indicator_properties")
        indicatorPropertiesModelAdapter.toJson(writer, value.indicatorProperties)
        writer.name("auto_scroll")
        booleanAdapter.toJson(writer, value.autoScroll)
        writer.name("auto_scroll_duration")
        intAdapter.toJson(writer, value.autoScrollDuration)
        writer.name("border")
        borderDecoderAdapter.toJson(writer, value.border)
        writer.name("padding")
        paddingModelAdapter.toJson(writer, value.padding)
        writer.name("bg_color")
        colorDecoderAdapter.toJson(writer, value.bgColor)
        writer.name("parent_id")
        stringAdapter.toJson(writer, value.parentId)
        writer.endObject()
    }

    /**
     * Unknown keys are skipped, and a key given twice keeps its last value. An explicit JSON null
     * for any known key throws through Util.unexpectedNull instead of falling back to the default.
     */
    override fun fromJson(reader: JsonReader): PagerModel {
        var id: String? = null
        var orientation: Orientation? = null
        var items: List<PagerItemModel?>? = null
        // Locals for primitive parameters start at false or 0 instead of null because newInstance
        // unboxes them, and a null there would fail; when the key is absent its bit stays set, and
        // the constructor ignores this starting value in favour of the declared default.
        var showIndicators: Boolean? = false
        var indicatorProperties: IndicatorPropertiesModel? = null
        var autoScroll: Boolean? = false
        var autoScrollDuration: Int? = 0
        var border: BorderDecoder? = null
        var padding: PaddingModel? = null
        var bgColor: ColorDecoder? = null
        var parentId: String? = null
        // Each cleared bit marks a property that was present in the JSON.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Gives -1 for a name not in options, otherwise its index.
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the name and its whole value must be consumed so the reader stops at
                    // the next key.
                    reader.skipName()
                    reader.skipValue()
                    continue
                }
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                    // Branch n clears bit n: id clears bit 0, so mask goes from -1 (0xFFFFFFFF) to
                    // 0xFFFFFFFE.
                    mask = mask and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    orientation = orientationAdapter.fromJson(reader)
                    if (orientation == null) {
                        throw Util.unexpectedNull(
                            "orientation", "orientation",
                            reader
                        )
                    }
                    mask = mask and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    items = listOfNullablePagerItemModelAdapter.fromJson(reader)
                    if (items == null) {
                        throw Util.unexpectedNull("items", "items", reader)
                    }
                    // Example: an object with only id and items leaves mask at 0xFFFFFFFA, so bits
                    // 1 and 3 to 10 stay set and those nine properties get their defaults.
                    mask = mask and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    showIndicators = booleanAdapter.fromJson(reader)
                    if (showIndicators == null) {
                        throw Util.unexpectedNull(
                            "showIndicators",
                            "show_indicators",
                            reader
                        )
                    }
                    mask = mask and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    indicatorProperties = indicatorPropertiesModelAdapter.fromJson(reader)
                    if (indicatorProperties == null) {
                        throw Util.unexpectedNull(
                            "indicatorProperties",
                            "indicator_properties",
                            reader
                        )
                    }
                    mask = mask and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    autoScroll = booleanAdapter.fromJson(reader)
                    if (autoScroll == null) {
                        throw Util.unexpectedNull(
                            "autoScroll",
                            "auto_scroll",
                            reader
                        )
                    }
                    mask = mask and 0xFFFFFFDF.toInt()
                }
                6 -> {
                    autoScrollDuration = intAdapter.fromJson(reader)
                    if (autoScrollDuration == null) {
                        throw Util.unexpectedNull(
                            "autoScrollDuration",
                            "auto_scroll_duration",
                            reader
                        )
                    }
                    // Any integer the reader accepts is kept, including zero or negative values;
                    // no range check is made here.
                    mask = mask and 0xFFFFFFBF.toInt()
                }
                7 -> {
                    border = borderDecoderAdapter.fromJson(reader)
                    if (border == null) {
                        throw Util.unexpectedNull("border", "border", reader)
                    }
                    mask = mask and 0xFFFFFF7F.toInt()
                }
                8 -> {
                    padding = paddingModelAdapter.fromJson(reader)
                    if (padding == null) {
                        throw Util.unexpectedNull("padding", "padding", reader)
                    }
                    mask = mask and 0xFFFFFEFF.toInt()
                }
                9 -> {
                    bgColor = colorDecoderAdapter.fromJson(reader)
                    if (bgColor == null) {
                        throw Util.unexpectedNull("bgColor", "bg_color", reader)
                    }
                    mask = mask and 0xFFFFFDFF.toInt()
                }
                10 -> {
                    parentId = stringAdapter.fromJson(reader)
                    if (parentId == null) {
                        throw Util.unexpectedNull("parentId", "parent_id", reader)
                    }
                    mask = mask and 0xFFFFFBFF.toInt()
                }
            }
        }
        reader.endObject()
        // All properties were present, so no defaults are needed.
        if (mask == 0xFFFFF800.toInt()) {
            // 0xFFFFF800 has bits 0 to 10 cleared, one per property, so every local holds a
            // non-null value and the casts and !! cannot fail.
            return PagerModel(
                id as String,
                orientation as Orientation,
                items as List<PagerItemModel?>,
                showIndicators!!,
                indicatorProperties as IndicatorPropertiesModel,
                autoScroll!!,
                autoScrollDuration!!,
                border as BorderDecoder,
                padding as PaddingModel,
                bgColor as ColorDecoder,
                parentId as String
            )
        } else {
            // The synthetic defaults constructor fills in the properties whose bits are still set.
            val constructorRef: Constructor<PagerModel> = this.constructorRef
                ?: PagerModel::class.java.getDeclaredConstructor(
                    String::class.java, Orientation::class.java,
                    List::class.java,
                    Boolean::class.javaPrimitiveType,
                    IndicatorPropertiesModel::class.java,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    BorderDecoder::class.java, PaddingModel::class.java,
                    ColorDecoder::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The argument list is the eleven properties in declaration order, then the Int mask,
            // then a null marker. A set bit makes the constructor use the default for that
            // position, so null locals for absent properties are never stored. The types passed to
            // getDeclaredConstructor above must match this order exactly or the lookup throws
            // NoSuchMethodException.
            return constructorRef.newInstance(
                id,
                orientation,
                items,
                showIndicators,
                indicatorProperties,
                autoScroll,
                autoScrollDuration,
                border,
                padding,
                bgColor,
                parentId,
                mask,
                null
            )
        }
    }

    /**
     * Fixed label returned whenever this adapter is printed.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(PagerModel)"
    }
}
