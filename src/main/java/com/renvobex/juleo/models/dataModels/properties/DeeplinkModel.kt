/*
 * Holds deep-link data as four optional strings, each defaulting to null.
 */
package com.renvobex.juleo.models.dataModels.properties

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The Json names map snake_case keys such as post_body onto the camelCase properties.
 */
@JsonClass(generateAdapter = true)
data class DeeplinkModel(
    val url: String? = null,
    @Json(name = "post_body") val postBody: String? = null,
    @Json(name = "post_back_params") val postBackParams: String? = null,
    @Json(name = "tracking_data") val trackingData: String? = null
)
