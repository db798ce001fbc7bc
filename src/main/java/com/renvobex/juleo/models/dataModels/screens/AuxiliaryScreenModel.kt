/*
 * Describes an auxiliary screen as Moshi-mapped data. The id, header, body and footer are
 * optional, while the styling (background color, border, padding, status bar color) always holds a
 * value. Body groups the screen's central content, and @Json maps the snake_case JSON keys
 * wherever the Kotlin names differ.
 */
package com.renvobex.juleo.models.dataModels.screens

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import com.renvobex.juleo.models.dataModels.components.FooterModel
import com.renvobex.juleo.models.dataModels.components.HeaderModel
import com.renvobex.juleo.models.dataModels.components.TextFieldModel
import com.renvobex.juleo.models.dataModels.components.TextModel
import com.renvobex.juleo.models.dataModels.layouts.LayoutModel
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.PaddingModel
import com.renvobex.juleo.models.dataModels.snippets.ListItemModel

/**
 * With generateAdapter = true, Moshi uses the generated AuxiliaryScreenModelJsonAdapter. A missing
 * styling key takes the default shown here, and the status bar defaults to white100 rather than to
 * default.
 */
@JsonClass(generateAdapter = true)
data class AuxiliaryScreenModel(
    val id: String? = null,
    val header: HeaderModel? = null,
    val body: Body? = null,
    val footer: FooterModel? = null,
    @Json(name = "bg_color") val bgColor: ColorDecoder = ColorDecoder.default,
    val border: BorderDecoder = BorderDecoder.default,
    val padding: PaddingModel = PaddingModel(),
    @Json(name = "status_bar_color") val statusBarColor: ColorDecoder = ColorDecoder.white100
) {
    @JsonClass(generateAdapter = true)
    data class Body(
        val title: TextModel? = null,
        val subtitle: TextModel? = null,
        @Json(name = "text_field") val textField: TextFieldModel? = null,
        val layout: LayoutModel? = null,
        val url: String? = null,
        @Json(name = "bottom_list_item") val bottomListItem: ListItemModel? = null,
        @Json(name = "bottom_list_item_2") val bottomListItem2: ListItemModel? = null
    )
}
