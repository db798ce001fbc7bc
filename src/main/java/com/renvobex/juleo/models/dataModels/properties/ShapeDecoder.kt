package com.renvobex.juleo.models.dataModels.properties

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Per-corner radii and per-side widths of a border, with the dash pattern its sides share. Every
 * field defaults to 0.0, so a missing key means no radius, no side line or a solid line.
 */
@JsonClass(generateAdapter = true)
data class ShapeDecoder(
    @Json(name = "top_left_radius") val topLeftRadius: Double = 0.0,
    @Json(name = "top_right_radius") val topRightRadius: Double = 0.0,
    @Json(name = "bottom_right_radius") val bottomRightRadius: Double = 0.0,
    @Json(name = "bottom_left_radius") val bottomLeftRadius: Double = 0.0,
    @Json(name = "top_border_width") val topBorderWidth: Double = 0.0,
    @Json(name = "right_border_width") val rightBorderWidth: Double = 0.0,
    @Json(name = "bottom_border_width") val bottomBorderWidth: Double = 0.0,
    @Json(name = "left_border_width") val leftBorderWidth: Double = 0.0,
    @Json(name = "dash_width") val dashWidth: Double = 0.0,
    @Json(name = "gap_width") val gapWidth: Double = 0.0
)
