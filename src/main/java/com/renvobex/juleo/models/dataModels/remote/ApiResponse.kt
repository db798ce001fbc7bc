/*
 * Wraps an API reply: status and message are required, while status_code and the response payload
 * may be absent or null.
 */
package com.renvobex.juleo.models.dataModels.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiResponse(
    @Json(name = "status_code") val statusCode: Int? = null,
    val status: String,
    val message: String,
    val response: ResponseData? = null,
)
