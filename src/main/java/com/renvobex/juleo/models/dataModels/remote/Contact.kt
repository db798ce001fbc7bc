package com.renvobex.juleo.models.dataModels.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A contact read from the phone: its display name and first number, sent to /gw/api/submitcontacts
 * as a JSON list. The number may be missing.
 */
@JsonClass(generateAdapter = true)
data class Contact(
    val name: String,
    @Json(name = "phone_number") val phoneNumber: String? = null
)
