/*
 * Five required, non-null strings; only deeplinkParams is renamed in JSON, to "deeplink_params".
 */
package com.renvobex.juleo.network.inputParams

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerifyOtpRequest(
    val userInputCode: String,
    val deviceId: String,
    val preAuthSessionId: String,
    val phoneNumber: String,
    @Json(name = "deeplink_params") val deeplinkParams: String
)
