/*
 * Holds a button's display settings as read from JSON. Background color and border fall back to
 * shared defaults when absent, ripple is off by default, and every other field is optional and
 * starts as null.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.IconModel

/**
 * generateAdapter makes Moshi pair this class with ButtonPropertiesJsonAdapter, which applies
 * these defaults to keys missing from the JSON.
 */
@JsonClass(generateAdapter = true)
data class ButtonProperties(
    @Json(name = "title")
    val title: TextModel? = null,
    @Json(name = "icon")
    val icon: IconModel? = null,
    @Json(name = "bg_color")
    val bgColor: ColorDecoder = ColorDecoder.default,
    @Json(name = "border")
    val border: BorderDecoder = BorderDecoder.default,
    @Json(name = "shadow")
    val shadow: String? = null,
    @Json(name = "show_ripple")
    val showRipple: Boolean = false,
    @Json(name = "progress_bar")
    val progressBar: ProgressBarModel? = null
)
