package com.renvobex.juleo.network.inputParams

import moshi.Json
import moshi.JsonClass

/**
 * urls is a single string sent under the key image_urls, not a JSON array.
 */
@JsonClass(generateAdapter = true)
data class SubmitImageUrlRequest(
    @Json(name = "image_urls") val urls: String
)
