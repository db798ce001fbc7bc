/*
 * Describes how one list item looks in one state, with optional text, heading, alert, button and
 * component slots plus ripple, background and border settings. Moshi builds its adapter from this
 * class and maps the snake_case keys through the Json annotations, so any key absent from the JSON
 * takes the default shown.
 */
package com.renvobex.juleo.models.dataModels.snippets

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import com.renvobex.juleo.models.dataModels.components.AlertsModel
import com.renvobex.juleo.models.dataModels.components.ButtonModel
import com.renvobex.juleo.models.dataModels.components.TextModel
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder

/**
 * bgColor is the only var, so it can be reassigned after decoding, and such a change also alters
 * this object's equals and hashCode results.
 */
@JsonClass(generateAdapter = true)
data class ListItemProperties(
    val title: TextModel? = null,
    val heading: HeadingModel? = null,
    @Json(name = "heading_2") val heading2: HeadingModel? = null,
    val subtitle: TextModel? = null,
  @Json(name = "subtitle_2") val subtitle2: TextModel? = null,
    val alert: AlertsModel? = null,
    val button: ButtonModel? = null,
    @Json(name = "show_ripple") val showRipple: Boolean = false,
    @Json(name = "bg_color") var bgColor: ColorDecoder = ColorDecoder.default,
    val border: BorderDecoder = BorderDecoder.default,
    @Json(name = "center_component") val centerComponent: ComponentModel? = null,
    @Json(name = "left_component") val leftComponent: ComponentModel? = null,
    @Json(name = "right_component") val rightComponent: ComponentModel? = null,
    @Json(name = "bottom_component") val bottomComponent: ComponentModel? = null,
)
