/*
 * Groups the optional parts of a response payload. Each part comes from a snake_case key except
 * action, which uses its property name, and any part whose key is absent defaults to null.
 */
package com.renvobex.juleo.models.dataModels.remote

import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResponseData(
    @Json(name = "api_data") val apiData: ApiData? = null,
    @Json(name = "auto_complete_response") val autoCompleteResponse: AutoCompleteResponse? = null,
    @Json(name = "tracking_data") val trackingData: List<TrackingDataModel>? = null,
    @Json(name = "verify_otp_response") val verifyOtpResponse: VerifyOtpResponse? = null,
    val action: ClickActionModel? = null
)
