/*
 * Describes one selectable list row read from JSON through a Moshi adapter, with the Json names
 * mapping snake_case keys to camelCase properties.
 */
package com.renvobex.juleo.models.dataModels.snippets

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.properties.PaddingModel
import com.renvobex.juleo.models.dataModels.types.SelectableItem

/**
 * Every parameter has a default, so a missing key falls back to it; for example, an empty object
 * yields alignment "start" and vertical spacing 4.0. isSelected is a var, so selection can change
 * after parsing.
 */
@JsonClass(generateAdapter = true)
data class ListItemModel(
    override val id: String? = null,
    val padding: PaddingModel? = null,
    val alignment: String = "start",
    @Json(name = "wrap_content")
    val wrapContent: Boolean = false,
    @Json(name = "vertical_spacing")
    val verticalSpacing: Double = 4.0,
    @Json(name = "horizontal_spacing_1")
    val horizontalSpacing1: Double = 0.0,
    @Json(name = "horizontal_spacing_2")
    val horizontalSpacing2: Double = 0.0,
    @Json(name = "click_action")
    val clickAction: ClickActionModel? = null,
    @Json(name = "is_selected")
    override var isSelected: Boolean = false,
    @Json(name = "is_disabled")
    override val isDisabled: Boolean = false,
    val properties: ListItemProperties? = null,
    @Json(name = "selected_properties")
    val selectedProperties: ListItemProperties? = null,
    @Json(name = "disabled_properties")
    val disabledProperties: ListItemProperties? = null,
    @Json(name = "disabled__selected_properties")
    val disabledSelectedProperties: ListItemProperties? = null
) : SelectableItem
