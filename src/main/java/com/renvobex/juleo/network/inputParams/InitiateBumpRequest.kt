/*
 * Request body with optional post_data text and required latitude and longitude.
 */
package com.renvobex.juleo.network.inputParams

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InitiateBumpRequest(
    @Json(name = "post_data") val postData: String?,
    val latitude: Double,
    val longitude: Double
)
