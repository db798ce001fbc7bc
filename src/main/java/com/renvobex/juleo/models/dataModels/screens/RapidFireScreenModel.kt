/*
 * Declares the JSON shape read for this screen payload: an optional id plus two optional Screen
 * values, intro and preview. Each Screen combines a header, a body wrapping a layout, a footer, a
 * video thumbnail, two bottom list items and style properties. With generateAdapter set, Moshi
 * builds an adapter for each class, and any key missing from the JSON falls back to the
 * constructor default.
 */
package com.renvobex.juleo.models.dataModels.screens

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import com.renvobex.juleo.models.dataModels.components.FooterModel
import com.renvobex.juleo.models.dataModels.components.HeaderModel
import com.renvobex.juleo.models.dataModels.components.VideoPlayerThumbnailModel
import com.renvobex.juleo.models.dataModels.layouts.LayoutModel
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.PaddingModel
import com.renvobex.juleo.models.dataModels.snippets.ListItemModel

/**
 * Every field is nullable and defaults to null, so any subset of id, intro and preview may be
 * absent.
 */
@JsonClass(generateAdapter = true)
data class RapidFireScreenModel(
    val id: String? = null,
    val intro: Screen? = null,
    val preview: Screen? = null,
) {
    @JsonClass(generateAdapter = true)
    data class Body(
        val layout: LayoutModel? = null,
    )
    @JsonClass(generateAdapter = true)
    data class Screen(
        val header: HeaderModel? = null,
        val body: Body? = null,
        val footer: FooterModel? = null,

        @Json(name = "video_player_thumbnail")
        val videoPlayerThumbnail: VideoPlayerThumbnailModel? = null,

        @Json(name = "bottom_list_item")
        val bottomListItem: ListItemModel? = null,

        @Json(name = "bottom_list_item_2")
        val bottomListItem2: ListItemModel? = null,

        // * properties
        @Json(name = "status_bar_color")
        val statusBarColor: ColorDecoder = ColorDecoder.white100,

        @Json(name = "bg_color")
        val bgColor: ColorDecoder = ColorDecoder.default,

        val border: BorderDecoder = BorderDecoder.default,

        val padding: PaddingModel = PaddingModel(),
    )
}
