/*
 * Holds the current screen's ID and type, sent as the screen_id and screen_type JSON keys.
 */
package com.renvobex.juleo.network.inputParams

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ScreenRequestParams(
    @Json(name = "screen_id") val currentScreenId: String,
    @Json(name = "screen_type") val currentScreenType: String
)
