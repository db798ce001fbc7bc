/*
 * Request body that carries image URLs as one string under "image_urls".
 */
package com.renvobex.juleo.network.inputParams

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubmitImageUrlRequest(
    @Json(name = "image_urls") val urls: String
)
