/*
 * Holds up to three optional images plus an id, background color and rotation, read by Moshi from
 * snake_case keys. Every field has a default, so an empty JSON object gives rotation 4F.
 */
package com.renvobex.juleo.models.dataModels.components

import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CoupleImageModel(
    val id: String? = null,
    @Json(name = "left_image") val leftImage: ImageModel? = null,
    @Json(name = "center_image") val centerImage: ImageModel? = null,
    @Json(name = "right_image") val rightImage: ImageModel? = null,
    @Json(name = "bg_color") val bgColor: ColorDecoder = ColorDecoder.default,
    val rotation: Float = 4F,
)
