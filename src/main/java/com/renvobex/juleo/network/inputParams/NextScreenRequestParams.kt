/*
 * Request body naming the current screen; when keys are absent during parsing, the other three
 * fields take their declared defaults.
 */
package com.renvobex.juleo.network.inputParams

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NextScreenRequestParams(
    @Json(name = "current_screen") val currentScreen: String,
    @Json(name = "permissions") val permissions: List<String>? = listOf(),
    @Json(name = "deep_link") val deepLink : String? = "",
    @Json(name = "update_device_info") val updateDeviceInfo: Boolean = false
)
