/*
 * Describes, as Moshi-decoded data, an optional id and two optional screens, intro and preview,
 * which share one Screen shape. Each Screen holds nullable components, such as header, body,
 * footer, thumbnail and two list items, plus styling values with fixed defaults. Body only wraps a
 * layout.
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
 * All three properties default to null, so an empty JSON object decodes to an instance with
 * nothing set.
 */
@JsonClass(generateAdapter = true)
data class VideoKycScreenModel(
    val id: String? = null,
    val intro: Screen? = null,
    val preview: Screen? = null
) {
    /**
     * The four styling properties are non-null and fall back to defaults such as
     * ColorDecoder.white100 for the status bar, while every component may be null.
     */
    @JsonClass(generateAdapter = true)
    data class Screen(
        val header: HeaderModel? = null,
        val body: Body? = null,
        val footer: FooterModel? = null,
        @Json(name = "video_player_thumbnail") val videoPlayerThumbnail: VideoPlayerThumbnailModel? = null,
        @Json(name = "bottom_list_item") val bottomListItem: ListItemModel? = null,
        @Json(name = "bottom_list_item_2") val bottomListItem2: ListItemModel? = null,
        @Json(name = "status_bar_color") val statusBarColor: ColorDecoder = ColorDecoder.white100,
        @Json(name = "bg_color") val bgColor: ColorDecoder = ColorDecoder.default,
        val border: BorderDecoder = BorderDecoder.default,
        val padding: PaddingModel = PaddingModel()
    )
    @JsonClass(generateAdapter = true)
    data class Body(
        val layout: LayoutModel? = null
    )
}
