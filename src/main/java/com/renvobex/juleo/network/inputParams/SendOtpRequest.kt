/*
 * Holds an optional email, phone number, device ID and pre-auth session ID for an OTP send, each
 * defaulting to null.
 */
package com.renvobex.juleo.network.inputParams

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SendOtpRequest(
    val email: String? = null,
    @Json(name = "phone_number") val phoneNo: String? = null,
    @Json(name = "device_id") val deviceId: String? = null,
    @Json(name = "pre_auth_session_id") val preAuthSessionId: String? = null
)
