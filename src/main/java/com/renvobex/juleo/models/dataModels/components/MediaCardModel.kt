/*
 * Holds one media card decoded from JSON: an optional image or video, its size, a centre icon,
 * styling and two click actions. Every property is nullable, and @Json names map snake_case keys
 * to camelCase properties.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.IconModel
import com.renvobex.juleo.models.dataModels.properties.PaddingModel

/**
 * When a key is absent, border, padding and bgColor get non-null defaults, and every other
 * property stays null.
 */
@JsonClass(generateAdapter = true)
data class MediaCardModel(
    val id: String? = null,
    val image: ImageModel? = null,
    val video: VideoModel? = null,
    val width: Double? = null,
    val height: Double? = null,
    @Json(name = "center_icon") val centerIcon: IconModel? = null,
    val border: BorderDecoder? = BorderDecoder(),
    val padding: PaddingModel? = PaddingModel(),
    @Json(name = "bg_color") val bgColor: ColorDecoder? = ColorDecoder.default,
    @Json(name = "primary_action") val primaryAction: ClickActionModel? = null,
    @Json(name = "secondary_action") val secondaryAction: ClickActionModel? = null
)
