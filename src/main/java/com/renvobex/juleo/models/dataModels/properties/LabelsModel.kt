/*
 * Holds six optional text labels read from snake_case JSON keys; every field defaults to null, so
 * a payload missing any key still builds a model.
 */
package com.renvobex.juleo.models.dataModels.properties

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LabelsModel(
	@Json(name = "incorrect_otp") val incorrectOtp: String? = null,
	@Json(name = "max_limit_otp") val maxLimitOtp: String? = null,
	@Json(name = "empty_string") val emptyString: String? = null,
	@Json(name = "invalid_string") val invalidString: String? = null,
	@Json(name = "max_resend_limit") val maxResendLimit: String? = null,
	@Json(name = "otp_expired") val otpExpired: String? = null
)
