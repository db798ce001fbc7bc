/*
 * Holds an icon's settings read from JSON: a primary glyph code with its font and color, an
 * optional secondary glyph and click action, plus background, border, padding and a ripple flag.
 */
package com.renvobex.juleo.models.dataModels.properties

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import com.renvobex.juleo.models.dataModels.action.ClickActionModel

@JsonClass(generateAdapter = true)
data class IconModel(
    val id: String = "",
    val code: String = "",
    val font: FontDecoder = FontDecoder.default,
    val color: ColorDecoder = ColorDecoder.default,
    @Json(name = "secondary_code") val secondaryCode: String? = null,
    @Json(name = "secondary_font") val secondaryFont: FontDecoder? = null,
    @Json(name = "secondary_color") val secondaryColor: ColorDecoder? = null,
    @Json(name = "click_action") val clickAction: ClickActionModel? = null,
    @Json(name = "bg_color") val bgColor: ColorDecoder = ColorDecoder.default,
    val border: BorderDecoder = BorderDecoder.default,
    val padding: PaddingModel = PaddingModel(),
    @Json(name = "show_ripple") val showRipple: Boolean = false,
)
