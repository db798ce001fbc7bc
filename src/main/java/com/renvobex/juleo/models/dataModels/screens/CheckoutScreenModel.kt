/*
 * Describes a checkout screen that Moshi's generated adapters build from JSON, with Body nesting a
 * layout and two bottom list items. Absent keys take the constructor defaults, so bgColor, border,
 * padding and statusBarColor are never null, and the status bar falls back to
 * ColorDecoder.white100.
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
data class CheckoutScreenModel(
    val id: String? = null,
    val header: HeaderModel? = null,
    val body: Body? = null,
    val footer: FooterModel? = null,
    @Json(name = "bg_color")
    val bgColor: ColorDecoder = ColorDecoder.default,
    val border: BorderDecoder = BorderDecoder.default,
    val padding: PaddingModel = PaddingModel(),

    @Json(name = "status_bar_color")
    val statusBarColor: ColorDecoder = ColorDecoder.white100
) {
    /**
     * The keys bottom_list_item and bottom_list_item_2 fill the two list items, and each of the
     * three fields stays null when its key is absent.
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
