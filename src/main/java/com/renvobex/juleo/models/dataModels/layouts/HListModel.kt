/*
 * Holds the settings of an HList layout as Moshi decodes them from JSON: padding, border,
 * background colour, two spacings, an alignment string and an optional list of items. Every
 * constructor parameter has a default, so keys missing from the JSON fall back to these values.
 * Each item may carry a VListModel, a video thumbnail, both or neither.
 */
package com.renvobex.juleo.models.dataModels.layouts

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import com.renvobex.juleo.models.dataModels.components.VideoPlayerThumbnailModel
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.PaddingModel

@JsonClass(generateAdapter = true)
data class HListModel(
    val id: String? = null,
    val padding : PaddingModel = PaddingModel(),
    val border : BorderDecoder = BorderDecoder.default,
    @Json(name = "bg_color") val bgColor : ColorDecoder = ColorDecoder.default,
    @Json(name = "vertical_spacing") val verticalSpacing: Double = 0.0,
    @Json(name = "horizontal_spacing") val horizontalSpacing: Double = 0.0,
    val alignment: String = "center",
    val items : List<HListItemModel>? = null
) {
    /**
     * Both fields default to null and nothing stops both from being set, so code that reads an
     * item must handle either one, both or neither.
     */
    @JsonClass(generateAdapter = true)
    data class HListItemModel(
        @Json(name = "v_list") val vList : VListModel? = null,
        @Json(name = "video_player_thumbnail") val videoPlayerThumbnail : VideoPlayerThumbnailModel? = null
    )
}
