/*
 * Request body with required coordinates and optional "post_data" text, which defaults to null
 * when omitted.
 */
package com.renvobex.juleo.network.inputParams

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubmitLocationRequest(
    val latitude: Double,
    val longitude: Double,
    @Json(name = "post_data") val postData: String? = null
)
