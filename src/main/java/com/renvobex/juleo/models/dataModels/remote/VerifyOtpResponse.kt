/*
 * Carries three optional response fields, each defaulting to null; the JSON key user_id fills
 * userId.
 */
package com.renvobex.juleo.models.dataModels.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerifyOtpResponse(
	val createdNewUser: Boolean? = null,

	val status: String? = null,

	@Json(name = "user_id")
	val userId: String? = null
)
