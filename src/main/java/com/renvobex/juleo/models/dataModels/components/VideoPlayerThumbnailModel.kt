/*
 * Holds the JSON-decoded settings for a video player thumbnail: an id, a URL or image, background,
 * border and padding styling, a click action, and up to three list items.
 */
package com.renvobex.juleo.models.dataModels.components

import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.PaddingModel
import com.renvobex.juleo.models.dataModels.snippets.ListItemModel
import com.renvobex.juleo.models.dataModels.types.ActionType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi generates an adapter for this class, so any property may be left out of the JSON and takes
 * its default here; by default the click action expands the thumbnail and opens the video preview.
 */
@JsonClass(generateAdapter = true)
data class VideoPlayerThumbnailModel(
    val id: String? = null,
    val url: String? = null,
    val image: ImageModel? = null,
    @Json(name = "bg_color")
    val bgColor: ColorDecoder = ColorDecoder.default,
    val border: BorderDecoder = BorderDecoder.default,
    val padding: PaddingModel = PaddingModel(),
    @Json(name = "click_action")
    val clickAction: ClickActionModel = ClickActionModel(type = ActionType.EXPAND_THUMBNAIL_AND_OPEN_VIDEO_PREVIEW.type),
    @Json(name = "top_list_item")
    val topListItem: ListItemModel? = null,
    @Json(name = "center_list_item")
    val centerListItem: ListItemModel? = null,
    @Json(name = "bottom_list_item")
    val bottomListItem: ListItemModel? = null,
)
