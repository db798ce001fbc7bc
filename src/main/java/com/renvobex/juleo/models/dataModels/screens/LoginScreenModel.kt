/*
 * Describes the login screen: an optional id, header, body and footer, plus background and status
 * bar colors that fall back to ColorDecoder.default and ColorDecoder.beige10 when absent from
 * JSON.
 */
package com.renvobex.juleo.models.dataModels.screens

import com.renvobex.juleo.models.dataModels.components.FooterModel
import com.renvobex.juleo.models.dataModels.components.HeaderModel
import com.renvobex.juleo.models.dataModels.components.TextModel
import com.renvobex.juleo.models.dataModels.layouts.LayoutModel
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginScreenModel(
    val id: String? = null,
    val header: HeaderModel? = null,
    val body: Body? = null,
    val footer: FooterModel? = null,
    @Json(name = "bg_color") val bgColor: ColorDecoder = ColorDecoder.default,
    @Json(name = "status_bar_color") val statusBarColor: ColorDecoder = ColorDecoder.beige10
) {

    /**
     * Unlike the other Body fields, layout has no default value and is non-nullable, so a Body
     * cannot be constructed without it.
     */
    @JsonClass(generateAdapter = true)
    data class Body(
        @Json(name = "title") val title: TextModel? = null,
        @Json(name = "subtitle") val subtitle: TextModel? = null,
        @Json(name = "layout") val layout: LayoutModel,
        @Json(name = "bottom_label") val bottomLabel: TextModel? = null
    )
}
