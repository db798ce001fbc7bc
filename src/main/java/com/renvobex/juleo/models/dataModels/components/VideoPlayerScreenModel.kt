/*
 * Describes a video player screen for Moshi. Every property has a default, so any key may be
 * absent from the JSON. bgColor, padding and border can never be null, and @Json maps the
 * snake_case keys onto the Kotlin names.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.PaddingModel
import com.renvobex.juleo.models.dataModels.snippets.ListItemModel

/**
 * With generateAdapter set, Moshi uses a generated adapter instead of reflection, so the Kotlin
 * defaults apply to missing keys.
 */
@JsonClass(generateAdapter = true)
data class VideoPlayerScreenModel(
    val id: String? = null,
    val header: HeaderModel? = null,
    @Json(name = "video_player") val videoPlayer: VideoPlayerModel? = null,
    val footer: FooterModel? = null,
    @Json(name = "bottom_list_item") val bottomListItem: ListItemModel? = null,
    @Json(name = "bg_color") val bgColor: ColorDecoder = ColorDecoder("120", "grays", 0.8f),
    val padding: PaddingModel = PaddingModel(),
    val border: BorderDecoder = BorderDecoder.default
)
