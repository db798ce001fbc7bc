/*
 * Request body holding one optional post_data string, null when absent.
 */
package com.renvobex.juleo.network.inputParams

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostApiRequest(
	@Json(name = "post_data") val postData: String?
)
