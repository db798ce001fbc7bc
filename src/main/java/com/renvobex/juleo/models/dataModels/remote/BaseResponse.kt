/*
 * Models a server reply as an optional status code, status text, message and nested response, each
 * defaulting to null.
 */
package com.renvobex.juleo.models.dataModels.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BaseResponse(
    @Json(name = "status_code")
    val statusCode: Int? = null,
    val status: String? = null,
    val message: String? = null,
    val response: Response? = null
)
