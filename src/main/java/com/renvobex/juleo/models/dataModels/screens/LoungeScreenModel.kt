/*
 * Describes the lounge screen as an immutable value read from JSON by a Moshi-generated adapter,
 * with snake_case keys such as bg_color mapped onto Kotlin properties. Any key missing from the
 * JSON keeps its declared default: null for the sections, beige10 for both colors,
 * BorderDecoder.default for the border and a default PaddingModel.
 */
package com.renvobex.juleo.models.dataModels.screens

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import com.renvobex.juleo.models.dataModels.components.FooterModel
import com.renvobex.juleo.models.dataModels.components.HeaderModel
import com.renvobex.juleo.models.dataModels.layouts.HListModel
import com.renvobex.juleo.models.dataModels.layouts.LayoutModel
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.PaddingModel
import com.renvobex.juleo.models.dataModels.snippets.ListItemModel

@JsonClass(generateAdapter = true)
data class LoungeScreenModel(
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
     * Every part of the body is optional and defaults to null, so an empty JSON object gives a
     * Body with no content.
     */
    @JsonClass(generateAdapter = true)
    data class Body(
        val layout: LayoutModel? = null,
        @Json(name = "h_list")
        val hList: HListModel? = null,
        @Json(name = "bottom_list_item")
        val bottomListItem: ListItemModel? = null,
        @Json(name = "bottom_list_item_2")
        val bottomListItem2: ListItemModel? = null,
    )
}
