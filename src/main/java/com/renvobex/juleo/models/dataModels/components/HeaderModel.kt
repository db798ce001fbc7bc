/*
 * Holds a screen header read from JSON: optional title, subtitle, three button slots, progress bar
 * and dropdown, plus background color, border and padding that fall back to defaults when the JSON
 * omits them.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.PaddingModel

@JsonClass(generateAdapter = true)
data class HeaderModel(
    val title: TextModel? = null,
    val subtitle: TextModel? = null,
    @Json(name = "left_button") val leftButton: ButtonModel? = null,
    @Json(name = "right_button") val rightButton: ButtonModel? = null,
    @Json(name = "right_button_2") val rightButton2: ButtonModel? = null,
    @Json(name = "progress_bar") val progressBar: ProgressBarModel? = null,
    @Json(name = "bg_color") val bgColor: ColorDecoder = ColorDecoder.default,
    @Json(name = "border") val border: BorderDecoder = BorderDecoder.default,
    val padding: PaddingModel = PaddingModel(),
    val dropdown: DropdownMenuModel? = null,
)
