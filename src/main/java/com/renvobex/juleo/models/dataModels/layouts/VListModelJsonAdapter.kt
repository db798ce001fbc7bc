/*
 * Converts VListModel objects to and from JSON objects with Moshi, mapping snake_case keys such as
 * bg_color and overlay_v_list onto the model's properties. At construction it fetches one delegate
 * adapter per property type from the given Moshi instance, and fromJson and toJson pass each key's
 * value through the matching delegate. While reading, a bit mask records which keys appeared. The
 * mask decides between calling the primary constructor directly and calling Kotlin's
 * default-argument constructor, which is found by reflection and cached in constructorRef. Writing
 * emits every key in one fixed order.
 */
package com.renvobex.juleo.models.dataModels.layouts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.components.TextModel
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.PaddingModel
import com.renvobex.juleo.models.dataModels.snippets.SnippetModel
import java.lang.reflect.Constructor

/**
 * Generated JSON adapter for VListModel.
 */
class VListModelJsonAdapter(moshi: Moshi) : JsonAdapter<VListModel>() {

    /**
     * selectName returns a key's position in this list, so the order here must match the numbered
     * branches in fromJson and the mask bits they clear; a key missing from the list gives -1.
     */
    private val options: Options = Options.of("id", "title",
            "subtitle", "padding", "border", "bg_color", "selection_type",
            "max_no_of_items_selectable", "min_no_of_items_selectable", "pull_to_refresh",
            "items", "vertical_spacing", "should_scroll", "grid_config",
            "overlay_v_list", "overlay_view_alignment", "match_parent_size")

    /**
     * The last argument of each lookup is the property name Moshi uses in its messages; a delegate
     * can serve several properties of one type, as nullableTextModelAdapter does for both title
     * and subtitle.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "id")

    private val nullableTextModelAdapter: JsonAdapter<TextModel?> = moshi.adapter(TextModel::class.java,
            emptySet(), "title")

    private val nullablePaddingModelAdapter: JsonAdapter<PaddingModel?> =
            moshi.adapter(PaddingModel::class.java,
            emptySet(), "padding")

    /**
     * The border and bg_color delegates are typed non-null, and fromJson turns a JSON null for
     * either key into an exception instead of storing it.
     */
    private val borderDecoderAdapter: JsonAdapter<BorderDecoder> = moshi.adapter(BorderDecoder::class.java,
            emptySet(), "border")

    private val colorDecoderAdapter: JsonAdapter<ColorDecoder> = moshi.adapter(ColorDecoder::class.java,
            emptySet(), "bgColor")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "selectionType")

    /**
     * The primitive int adapter is shared by both selection-limit keys, just as booleanAdapter
     * below is shared by should_scroll and match_parent_size.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
            emptySet(), "maxItemsSelectable")

    private val nullableClickActionModelAdapter: JsonAdapter<ClickActionModel?> =
            moshi.adapter(ClickActionModel::class.java,
            emptySet(), "pullToRefresh")

    /**
     * Types.newParameterizedType builds List<SnippetModel>, so Moshi returns a list adapter that
     * parses each element with the SnippetModel adapter.
     */
    private val nullableListOfSnippetModelAdapter: JsonAdapter<List<SnippetModel>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, SnippetModel::class.java),
            emptySet(), "items")

    private val nullableDoubleAdapter: JsonAdapter<Double?> =
            moshi.adapter(Double::class.javaObjectType,
            emptySet(), "verticalSpacing")

    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.javaPrimitiveType!!,
            emptySet(), "shouldScroll")

    private val nullableGridConfigAdapter: JsonAdapter<GridConfig?> =
            moshi.adapter(GridConfig::class.java,
            emptySet(), "gridConfig")

    /**
     * overlay_v_list holds another VListModel, so the nested object is parsed by these same rules,
     * to whatever depth the JSON nests it.
     */
    private val nullableVListModelAdapter: JsonAdapter<VListModel?> =
            moshi.adapter(VListModel::class.java,
            emptySet(), "overlayVList")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java,
            emptySet(), "overlayViewAlignment")

    @Volatile
    private var constructorRef: Constructor<VListModel>? = null

    override fun fromJson(reader: JsonReader): VListModel {
        // Each local starts as null, except for parameters of primitive type, which start as 0 or
        // false because reflection cannot pass null into an int or boolean parameter.
        var id: String? = null
        var title: TextModel? = null
        var subtitle: TextModel? = null
        var padding: PaddingModel? = null
        var border: BorderDecoder? = null
        var bgColor: ColorDecoder? = null
        var selectionType: Int? = null
        var maxItemsSelectable: Int? = 0
        var minItemsSelectable: Int? = 0
        var pullToRefresh: ClickActionModel? = null
        var items: List<SnippetModel>? = null
        var verticalSpacing: Double? = null
        var shouldScroll: Boolean? = false
        var gridConfig: GridConfig? = null
        var overlayVList: VListModel? = null
        var overlayViewAlignment: String? = null
        var matchParentSize: Boolean? = false
        // All 32 bits start set. The branch for key n clears bit 1 shl n, so a bit still set
        // afterwards tells the default-argument constructor to use that parameter's declared
        // default.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is consumed along with its value so the loop can go on; it
                    // never changes the mask.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    title = nullableTextModelAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    subtitle = nullableTextModelAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    padding = nullablePaddingModelAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    border = borderDecoderAdapter.fromJson(reader)
                    // A JSON null fails here with both the property name and the JSON key, rather
                    // than reaching a non-null constructor parameter.
                    if (border == null) {
                        throw Util.unexpectedNull("border", "border", reader)
                    }
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    bgColor = colorDecoderAdapter.fromJson(reader)
                    if (bgColor == null) {
                        throw Util.unexpectedNull("bgColor", "bg_color", reader)
                    }
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    selectionType = nullableIntAdapter.fromJson(reader)
                }
                7 -> {
                    // Only a JSON null can reach this throw, because a value that is not a number
                    // fails inside the primitive adapter itself.
                    maxItemsSelectable = intAdapter.fromJson(reader)
                    if (maxItemsSelectable == null) {
                        throw Util.unexpectedNull("maxItemsSelectable", "max_no_of_items_selectable", reader)
                    }
                    mask = mask and 0x80.inv()
                }
                8 -> {
                    minItemsSelectable = intAdapter.fromJson(reader)
                    if (minItemsSelectable == null) {
                        throw Util.unexpectedNull("minItemsSelectable", "min_no_of_items_selectable", reader)
                    }
                    mask = mask and 0x100.inv()
                }
                9 -> {
                    pullToRefresh = nullableClickActionModelAdapter.fromJson(reader)
                    mask = mask and 0x200.inv()
                }
                10 -> {
                    items = nullableListOfSnippetModelAdapter.fromJson(reader)
                    mask = mask and 0x400.inv()
                }
                11 -> {
                    verticalSpacing = nullableDoubleAdapter.fromJson(reader)
                    mask = mask and 0x800.inv()
                }
                12 -> {
                    shouldScroll = booleanAdapter.fromJson(reader)
                    if (shouldScroll == null) {
                        throw Util.unexpectedNull("shouldScroll", "should_scroll", reader)
                    }
                    mask = mask and 0x1000.inv()
                }
                13 -> {
                    gridConfig = nullableGridConfigAdapter.fromJson(reader)
                    mask = mask and 0x2000.inv()
                }
                14 -> {
                    overlayVList = nullableVListModelAdapter.fromJson(reader)
                    mask = mask and 0x4000.inv()
                }
                15 -> {
                    // overlay_view_alignment is non-null, so an explicit JSON null is rejected
                    // just like a null border.
                    overlayViewAlignment = stringAdapter.fromJson(reader)
                    if (overlayViewAlignment == null) {
                        throw Util.unexpectedNull("overlayViewAlignment", "overlay_view_alignment", reader)
                    }
                    mask = mask and 0x8000.inv()
                }
                16 -> {
                    matchParentSize = booleanAdapter.fromJson(reader)
                    if (matchParentSize == null) {
                        throw Util.unexpectedNull("matchParentSize", "match_parent_size", reader)
                    }
                    mask = mask and 0x10000.inv()
                }
            }
        }
        // endObject consumes the closing brace, so the reader is left at whatever follows this
        // object.
        reader.endObject()

        // -131008 is -1 with bits 0x1 to 0x10000 cleared except 0x40, so this matches only when
        // keys 0 to 5 and 7 to 16 were each read at least once, and the non-null ones have already
        // passed their null checks. For example, JSON with only match_parent_size missing leaves
        // 0x10000 set, giving -65472, which takes the reflective path.
        if (mask == -131008) {
            // Every parameter that has a default value was present in the JSON
            val vListModel: VListModel = VListModel(id, title, subtitle, padding,
                    border!!, bgColor!!,
                    selectionType, maxItemsSelectable!!,
                    minItemsSelectable!!, pullToRefresh, items,
                    verticalSpacing, shouldScroll!!,gridConfig,
                    overlayVList,
                        overlayViewAlignment!!,
                matchParentSize!!)
            return vListModel
        } else {
            // The reflective lookup runs at most once per adapter instance in the usual case, and
            // later calls reuse the cached constructor.
            var constructor = this.constructorRef
            if (constructor == null) {
                // The parameter types mirror VListModel's primary constructor, followed by the int
                // mask and the marker type that Kotlin appends to its default-argument
                // constructor. Any difference in count, order or primitive-versus-boxed type makes
                // getDeclaredConstructor throw NoSuchMethodException.
                constructor = VListModel::class.java.getDeclaredConstructor(String::class.java,
                        TextModel::class.java, TextModel::class.java,
                        PaddingModel::class.java,
                        BorderDecoder::class.java,
                        ColorDecoder::class.java,
                        Int::class.javaObjectType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        ClickActionModel::class.java, List::class.java,
                        Double::class.javaObjectType,
                        Boolean::class.javaPrimitiveType,
                        GridConfig::class.java,
                        VListModel::class.java,
                        String::class.java,
                        Boolean::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = constructor
            }
            // The whole mask is passed, and each set bit makes the constructor replace the value
            // given with that parameter's default. That is why the 0 and false placeholders, or a
            // null for an absent border, can be passed here. The trailing null fills the marker
            // parameter, and an exception thrown inside the constructor arrives wrapped by
            // reflection.
            return constructor.newInstance(id, title, subtitle, padding, border, bgColor,
                    selectionType, maxItemsSelectable, minItemsSelectable,
                    pullToRefresh, items, verticalSpacing, shouldScroll, gridConfig,
                    overlayVList,
                        overlayViewAlignment,
                matchParentSize,
                    mask,
                    null)
        }
    }

    /**
     * Writes all 17 keys in the same order as options, each through the delegate fromJson uses for
     * it.
     */
    override fun toJson(writer: JsonWriter, value_: VListModel?) {
        if (value_ == null) {
            // A null top-level value is refused here; wrapping this adapter with nullSafe() writes
            // JSON null instead.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        // Null properties go through the nullable delegates, and whether a name with a null value
        // appears in the output depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("title")
        nullableTextModelAdapter.toJson(writer, value_.title)
        writer.name("subtitle")
        nullableTextModelAdapter.toJson(writer, value_.subtitle)
        writer.name("padding")
        nullablePaddingModelAdapter.toJson(writer, value_.padding)
        writer.name("border")
        borderDecoderAdapter.toJson(writer, value_.border)
        writer.name("bg_color")
        colorDecoderAdapter.toJson(writer, value_.bgColor)
        writer.name("selection_type")
        nullableIntAdapter.toJson(writer, value_.selectionType)
        writer.name("max_no_of_items_selectable")
        intAdapter.toJson(writer, value_.maxItemsSelectable)
        writer.name("min_no_of_items_selectable")
        intAdapter.toJson(writer, value_.minItemsSelectable)
        writer.name("pull_to_refresh")
        nullableClickActionModelAdapter.toJson(writer, value_.pullToRefresh)
        writer.name("items")
        nullableListOfSnippetModelAdapter.toJson(writer, value_.items)
        writer.name("vertical_spacing")
        nullableDoubleAdapter.toJson(writer, value_.verticalSpacing)
        writer.name("should_scroll")
        booleanAdapter.toJson(writer, value_.shouldScroll)
        writer.name("grid_config")
        nullableGridConfigAdapter.toJson(writer, value_.gridConfig)
        writer.name("overlay_v_list")
        // A nested overlay is written by the VListModel adapter that Moshi returned, so it gets
        // this same layout recursively.
        nullableVListModelAdapter.toJson(writer, value_.overlayVList)
        writer.name("overlay_view_alignment")
        stringAdapter.toJson(writer, value_.overlayViewAlignment)
        writer.name("match_parent_size")
        booleanAdapter.toJson(writer, value_.matchParentSize)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(32) { append("GeneratedJsonAdapter(VListModel)") }
    }
}
