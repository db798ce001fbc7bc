package com.renvobex.juleo.network.inputParams

import moshi.Json
import moshi.JsonClass

/**
 * Only post_data is nullable; both coordinates are required.
 */
@JsonClass(generateAdapter = true)
data class InitiateBumpRequest(
    @Json(name = "post_data") val postData: String?,
    val latitude: Double,
    val longitude: Double
)
