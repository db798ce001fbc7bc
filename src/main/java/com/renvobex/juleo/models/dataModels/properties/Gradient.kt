/*
 * Holds gradient settings read from JSON. Orientation, corner radius and height percentage are
 * required, while colors and distribution may be null.
 */
package com.renvobex.juleo.models.dataModels.properties

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Gradient(
    val colors: List<ColorDecoder>?,
    val orientation: Orientation,
    val distribution: String?,
    @Json(name = "corner_radius") val cornerRadius: Int,
    @Json(name = "height_percentage") val heightPercentage: Float
)
