package com.renvobex.juleo.models.dataModels.action

import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.PaddingModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A map component: a marker at the given coordinates, with its title and subtitle, optionally the user's own location, in a
 * light or dark style. Coordinates come as strings, like OpenMapsModel's; without both no map is
 * drawn.
 */
@JsonClass(generateAdapter = true)
data class MapModel(
    @Json(name = "marker_lat") val markerLat: String? = null,
    @Json(name = "marker_long") val markerLong: String? = null,
    @Json(name = "marker_title") val markerTitle: String? = null,
    @Json(name = "marker_subtitle") val markerSubtitle: String? = null,
    @Json(name = "show_curr_location") val showCurrLocation: Boolean = false,
    @Json(name = "use_dark_theme") val useDarkTheme: Boolean = false,
    val border: BorderDecoder = BorderDecoder.default,
    val padding: PaddingModel = PaddingModel()
)
