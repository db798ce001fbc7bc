/*
 * Request body with an optional post_data and a required latitude and longitude, both strings.
 */
package com.renvobex.juleo.network.inputParams

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetBumpDataRequest(
    @Json(name = "post_data")
    val postData: String? = null,
    val latitude: String,
    val longitude: String,
)
