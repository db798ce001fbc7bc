/*
 * Carries a phone number and message text, read from the "phone_number" and "message" keys and
 * empty when absent.
 */
package com.renvobex.juleo.models.dataModels.action

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SendTextModel(
    @Json(name = "phone_number")
    val phoneNo: String = "",
    @Json(name = "message")
    val message: String = ""
)
