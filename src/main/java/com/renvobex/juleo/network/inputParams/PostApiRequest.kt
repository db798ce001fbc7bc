package com.renvobex.juleo.network.inputParams

import moshi.Json
import moshi.JsonClass

/**
 * Nullable with no default, so an empty JSON object yields postData = null.
 */
@JsonClass(generateAdapter = true)
data class PostApiRequest(
	@Json(name = "post_data") val postData: String?
)
