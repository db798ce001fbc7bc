/*
 * Converts BottomSheetModel to and from a JSON object whose snake_case keys map onto its fourteen
 * properties. Reading matches each key against a fixed name list, decodes the value with an
 * adapter fetched from Moshi at construction, and records which keys were seen in a bit mask. If
 * every key was seen, the model is built through its ordinary constructor. Otherwise a reflective
 * constructor that takes the mask fills in defaults, and that constructor is cached across calls.
 * Writing emits every key in the same order as the name list.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.PaddingModel
import com.renvobex.juleo.models.dataModels.remote.UIModel
import com.renvobex.juleo.models.dataModels.screens.BottomSheetScreenModel
import java.lang.reflect.Constructor

class BottomSheetModelJsonAdapter(moshi: Moshi) : JsonAdapter<BottomSheetModel>() {
    /**
     * selectName returns a position in this list, so name n must line up with branch n in fromJson
     * and with mask bit 1 shl n. Reordering a name means changing all three together.
     */
    private val options: Options = Options.of("id", "open_partially", "should_dismiss_on_back", "is_focusable", "bg_color", "show_drag_handle", "drag_handle_bg_color", "show_full_screen", "screen", "should_reset_view_model", "bottom_sheet_screen", "padding", "un_safe_area_color", "change_selection_config")

    /**
     * Each adapter is looked up once per Moshi instance and shared by every property of its type.
     * The name argument only labels the lookup.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "openPartially")

    /**
     * This has the same Java type as colorDecoderAdapter. The split only affects Kotlin typing: a
     * null read through this one is stored as is, while reads through the other throw on null.
     */
    private val nullableColorDecoderAdapter: JsonAdapter<ColorDecoder?> = moshi.adapter(ColorDecoder::class.java, emptySet(), "bgColor")

    private val colorDecoderAdapter: JsonAdapter<ColorDecoder> = moshi.adapter(ColorDecoder::class.java, emptySet(), "dragHandleBgColor")

    private val nullableUIModelAdapter: JsonAdapter<UIModel?> = moshi.adapter(UIModel::class.java, emptySet(), "screen")

    private val nullableBottomSheetScreenModelAdapter: JsonAdapter<BottomSheetScreenModel?> = moshi.adapter(BottomSheetScreenModel::class.java, emptySet(), "bottomSheetScreen")

    private val nullablePaddingModelAdapter: JsonAdapter<PaddingModel?> = moshi.adapter(PaddingModel::class.java, emptySet(), "padding")

    /**
     * MutableList::class.java and List::class.java both map to java.util.List, so this reads a
     * JSON array into a list of ChangeSelectionConfig.
     */
    private val nullableListOfChangeSelectionConfigAdapter: JsonAdapter<List<ChangeSelectionConfig>?> = moshi.adapter(Types.newParameterizedType(MutableList::class.java, ChangeSelectionConfig::class.java), emptySet(), "changeSelectionConfig")

    /**
     * This is filled by the first read that lacks a key and reused afterwards. It is volatile so
     * that a constructor stored by one thread is seen by other threads.
     */
    @Volatile
    private var constructorRef: Constructor<BottomSheetModel>? = null

    override fun fromJson(reader: JsonReader): BottomSheetModel {
        reader.beginObject()
        // The mask starts with all 32 bits set. Each key that is read clears its own bit, so any
        // bit still set marks a key that never appeared.
        var mask0 = -1
        var id: String? = null
        // These starting values reach the model only when their key is missing. In that case the
        // set mask bit tells the constructor to use the declared default instead.
        var openPartially: Boolean? = false
        var shouldDismissOnBack: Boolean? = false
        var isFocusable: Boolean? = false
        var bgColor: ColorDecoder? = null
        var showDragHandle: Boolean? = false
        var dragHandleBgColor: ColorDecoder? = null
        var showFullScreen: Boolean? = false
        var screen: UIModel? = null
        var shouldResetViewModel: Boolean? = false
        var bottomSheetScreen: BottomSheetScreenModel? = null
        var padding: PaddingModel? = null
        var unSafeAreaColor: ColorDecoder? = null
        var changeSelectionConfig: List<ChangeSelectionConfig>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // payload are tolerated.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null for a non-null property fails here with an error
                    // naming both the property and the key. A repeated key simply overwrites the
                    // earlier value, and its bit is already clear.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id", "id", reader
                    )
                    mask0 = mask0 and 0x1.inv()
                }

                1 -> {
                    openPartially = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "openPartially", "open_partially", reader
                    )
                    mask0 = mask0 and 0x2.inv()
                }

                2 -> {
                    shouldDismissOnBack = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "shouldDismissOnBack", "should_dismiss_on_back", reader
                    )
                    mask0 = mask0 and 0x4.inv()
                }

                3 -> {
                    isFocusable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isFocusable", "is_focusable", reader
                    )
                    mask0 = mask0 and 0x8.inv()
                }

                4 -> {
                    // A JSON null is kept here and the bit is still cleared, so an explicit null
                    // overrides the property's default.
                    bgColor = nullableColorDecoderAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }

                5 -> {
                    showDragHandle = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "showDragHandle", "show_drag_handle", reader
                    )
                    mask0 = mask0 and 0x20.inv()
                }

                6 -> {
                    dragHandleBgColor = colorDecoderAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "dragHandleBgColor", "drag_handle_bg_color", reader
                    )
                    mask0 = mask0 and 0x40.inv()
                }

                7 -> {
                    showFullScreen = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "showFullScreen", "show_full_screen", reader
                    )
                    mask0 = mask0 and 0x80.inv()
                }

                8 -> {
                    screen = nullableUIModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }

                9 -> {
                    shouldResetViewModel = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "shouldResetViewModel", "should_reset_view_model", reader
                    )
                    mask0 = mask0 and 0x200.inv()
                }

                10 -> {
                    bottomSheetScreen = nullableBottomSheetScreenModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }

                11 -> {
                    padding = nullablePaddingModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }

                12 -> {
                    unSafeAreaColor = colorDecoderAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "unSafeAreaColor", "un_safe_area_color", reader
                    )
                    mask0 = mask0 and 0x1000.inv()
                }

                13 -> {
                    changeSelectionConfig = nullableListOfChangeSelectionConfigAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000.inv()
                }
            }
        }
        reader.endObject()
        // Every field was present, so the primary constructor can be used directly
        if (mask0 == 0xffffc000.toInt()) {
            // The fourteen keys use bits 0 to 13 (0x3FFF), so -1 with all of them cleared equals
            // 0xFFFFC000. For example, if only id and screen arrive, the mask is -1 and 0x1.inv()
            // and 0x100.inv() = 0xFFFFFEFE. That misses this test and takes the reflective path.
            // Each non-null value reaching here was assigned by a read that throws on null.
            return BottomSheetModel(id = id!!, openPartially = openPartially!!, shouldDismissOnBack = shouldDismissOnBack!!, isFocusable = isFocusable!!, bgColor = bgColor, showDragHandle = showDragHandle!!, dragHandleBgColor = dragHandleBgColor!!, showFullScreen = showFullScreen!!, screen = screen, shouldResetViewModel = shouldResetViewModel!!, bottomSheetScreen = bottomSheetScreen, padding = padding, unSafeAreaColor = unSafeAreaColor!!, changeSelectionConfig = changeSelectionConfig)
        } else {
            // Some fields were missing: use the synthetic defaults constructor with the presence mask
            val localConstructor: Constructor<BottomSheetModel> = this.constructorRef
                ?: BottomSheetModel::class.java.getDeclaredConstructor(String::class.java, Boolean::class.javaPrimitiveType!!, Boolean::class.javaPrimitiveType!!, Boolean::class.javaPrimitiveType!!, ColorDecoder::class.java, Boolean::class.javaPrimitiveType!!, ColorDecoder::class.java, Boolean::class.javaPrimitiveType!!, UIModel::class.java, Boolean::class.javaPrimitiveType!!, BottomSheetScreenModel::class.java, PaddingModel::class.java, ColorDecoder::class.java, List::class.java, Int::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The arguments follow the parameter types looked up above: the fourteen values, then
            // the mask, then null for the marker parameter. Missing keys still carry their
            // starting values, and the mask decides which of them are replaced.
            return localConstructor.newInstance(id, openPartially, shouldDismissOnBack, isFocusable, bgColor, showDragHandle, dragHandleBgColor, showFullScreen, screen, shouldResetViewModel, bottomSheetScreen, padding, unSafeAreaColor, changeSelectionConfig, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: BottomSheetModel?) {
        if (value_ == null) {
            // Null models are rejected outright, so callers that need to write null must wrap this
            // adapter with nullSafe.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is written on each call, in the same order as options. For null values,
        // Moshi's JsonWriter drops the name unless serializeNulls is enabled.
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("open_partially")
        booleanAdapter.toJson(writer, value_.openPartially)
        writer.name("should_dismiss_on_back")
        booleanAdapter.toJson(writer, value_.shouldDismissOnBack)
        writer.name("is_focusable")
        booleanAdapter.toJson(writer, value_.isFocusable)
        writer.name("bg_color")
        nullableColorDecoderAdapter.toJson(writer, value_.bgColor)
        writer.name("show_drag_handle")
        booleanAdapter.toJson(writer, value_.showDragHandle)
        writer.name("drag_handle_bg_color")
        // dragHandleBgColor and unSafeAreaColor are non-null properties, so the non-null adapter
        // is used for them.
        colorDecoderAdapter.toJson(writer, value_.dragHandleBgColor)
        writer.name("show_full_screen")
        booleanAdapter.toJson(writer, value_.showFullScreen)
        writer.name("screen")
        nullableUIModelAdapter.toJson(writer, value_.screen)
        writer.name("should_reset_view_model")
        booleanAdapter.toJson(writer, value_.shouldResetViewModel)
        writer.name("bottom_sheet_screen")
        nullableBottomSheetScreenModelAdapter.toJson(writer, value_.bottomSheetScreen)
        writer.name("padding")
        nullablePaddingModelAdapter.toJson(writer, value_.padding)
        writer.name("un_safe_area_color")
        colorDecoderAdapter.toJson(writer, value_.unSafeAreaColor)
        writer.name("change_selection_config")
        nullableListOfChangeSelectionConfigAdapter.toJson(writer, value_.changeSelectionConfig)
        writer.endObject()
    }

    /**
     * The capacity of 38 equals the total length of the three appended pieces, 21 + 16 + 1
     * characters.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(")
        append("BottomSheetModel")
        append(')')
    }
}
