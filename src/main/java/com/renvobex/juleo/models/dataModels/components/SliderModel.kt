/*
 * Describes a slider component decoded from JSON: its bounds, step, starting state, colors and
 * borders for thumb, slider, track and background, optional label and title, padding and title
 * alignment. Moshi reads the snake_case keys through the @Json names, and any key missing from the
 * JSON takes the default written here.
 */
package com.renvobex.juleo.models.dataModels.components

import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.PaddingModel
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

/**
 * The Moshi adapter for this class is generated at build time. Since min and max both default to
 * 0, a slider whose JSON omits them decodes with no span between its bounds. Step defaults to 1
 * and state defaults to "0-0".
 */
@JsonClass(generateAdapter = true)
data class SliderModel(
    val id: String? = null,
    val type: String? = null,
    val min: Int = 0,
    val max: Int = 0,
    val state: String = "0-0",
    @Json(name = "required_min_range") val requiredMinRange: Int = 0,
    val step: Int = 1,
    @Json(name = "thumb_color") val thumbColor: ColorDecoder = ColorDecoder.default,
    @Json(name = "thumb_border") val thumbBorder: BorderDecoder = BorderDecoder.default,
    @Json(name = "slider_color") val sliderColor: ColorDecoder = ColorDecoder.default,
    @Json(name = "track_color") val trackColor: ColorDecoder = ColorDecoder.default,
    @Json(name = "thumb_height") val thumbHeight: Double? = null,
    @Json(name = "label") val label: TextModel? = null,
    @Json(name = "bg_color") val bgColor: ColorDecoder = ColorDecoder.default,
    @Json(name = "border") val border: BorderDecoder = BorderDecoder.default,
    val padding: PaddingModel = PaddingModel(),
    val title: TextModel? = null,
    @Json(name = "title_alignment") val titleAlignment: String = "center"
)
