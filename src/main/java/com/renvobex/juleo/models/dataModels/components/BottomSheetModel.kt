/*
 * Describes how a bottom sheet is configured: whether it opens partially, how it can be dismissed,
 * its drag handle, its colors, its padding, and the screen or screen model it shows. Moshi maps
 * the snake_case JSON keys to these properties through @Json. Every property has a default, so the
 * JSON may leave out any of its keys.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.PaddingModel
import com.renvobex.juleo.models.dataModels.remote.UIModel
import com.renvobex.juleo.models.dataModels.screens.BottomSheetScreenModel

/**
 * Moshi's code generator builds the adapter for this class. That adapter uses a default only when
 * a key is absent, so an explicit null for a non-nullable property such as drag_handle_bg_color
 * fails to parse.
 */
@JsonClass(generateAdapter = true)
data class BottomSheetModel(
    val id: String = "bottom_sheet_id",
    @Json(name = "open_partially") val openPartially: Boolean = false,
    @Json(name = "should_dismiss_on_back") val shouldDismissOnBack: Boolean = true,
    @Json(name = "is_focusable") val isFocusable: Boolean = true,
    @Json(name = "bg_color") val bgColor: ColorDecoder? = null,
    @Json(name = "show_drag_handle") val showDragHandle: Boolean = true,
    @Json(name = "drag_handle_bg_color") val dragHandleBgColor: ColorDecoder = ColorDecoder.beige10,
    @Json(name = "show_full_screen") val showFullScreen: Boolean = false,
    @Json(name = "screen") val screen: UIModel? = null,
    @Json(name = "should_reset_view_model") val shouldResetViewModel: Boolean = false,
    @Json(name = "bottom_sheet_screen") val bottomSheetScreen: BottomSheetScreenModel? = null,
    val padding: PaddingModel? = null,
    @Json(name = "un_safe_area_color") val unSafeAreaColor : ColorDecoder = ColorDecoder.white100,
    @Json(name = "change_selection_config") val changeSelectionConfig: List<ChangeSelectionConfig>? = null,
)
