/*
 * Describes the data for an info screen as a value that Moshi can decode. It has an optional id,
 * header, body and footer. Background color, status bar color, border and padding fall back to
 * fixed defaults when the JSON leaves them out.
 */
package com.renvobex.juleo.models.dataModels.screens

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import com.renvobex.juleo.models.dataModels.components.FooterModel
import com.renvobex.juleo.models.dataModels.components.HeaderModel
import com.renvobex.juleo.models.dataModels.layouts.LayoutModel
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.PaddingModel
import com.renvobex.juleo.models.dataModels.snippets.ListItemModel

@JsonClass(generateAdapter = true)
data class InfoScreenModel(
    val id: String? = null,
    val header: HeaderModel? = null,
    val body: Body? = null,
    val footer: FooterModel? = null,
    @Json(name = "bg_color")
    val bgColor: ColorDecoder = ColorDecoder.beige10,
    @Json(name = "status_bar_color")
    val statusBarColor: ColorDecoder = ColorDecoder.beige10,
    val border: BorderDecoder = BorderDecoder.default,
    val padding: PaddingModel = PaddingModel(),
) {
    /**
     * Holds an optional layout and two optional list items, read from the keys bottom_list_item
     * and bottom_list_item_2. Any of them is null when its key is missing.
     */
    @JsonClass(generateAdapter = true)
    data class Body(
        val layout: LayoutModel? = null,

        @Json(name = "bottom_list_item")
        val bottomListItem: ListItemModel? = null,

        @Json(name = "bottom_list_item_2")
        val bottomListItem2: ListItemModel? = null,
    )
}
