/*
 * Describes a chat bubble that Moshi reads from JSON. It holds fill, border, corner radius, center
 * position, an optional image, title and subtitle texts, three optional animations, an optional
 * vertical list, and shadow and alignment settings.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.renvobex.juleo.models.dataModels.layouts.VListModel
import com.renvobex.juleo.models.dataModels.properties.Animations
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder

/**
 * Every property has a default, so any key may be missing from the JSON. The key genie_animation
 * fills genieLampAnimation.
 */
@JsonClass(generateAdapter = true)
data class ChatBubbleModel(
    val color: ColorDecoder = ColorDecoder.default,
    val border: BorderDecoder = BorderDecoder.default,
    val radius: Double = 0.0,
    @Json(name = "center_x")
    val centerX: Double = 0.0,
    @Json(name = "center_y")
    val centerY: Double = 0.0,
    val genie: ImageModel? = null,
    val title: TextModel? = null,
    val subtitle: TextModel? = null,
    @Json(name = "dont_show_shadow")
    val dontShowShadow: Boolean = false,
    @Json(name = "bubble_animation")
    val bubbleAnimation: Animations? = null,
    @Json(name = "text_animation")
    val textAnimation: Animations? = null,
    @Json(name = "genie_animation")
    val genieLampAnimation: Animations? = null,
    @Json(name = "v_list")
    val vList: VListModel? = null,
    val alignment: String = "center"
)
