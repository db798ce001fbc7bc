/*
 * Holds one phone number, read from phone_number, which is empty when absent.
 */
package com.renvobex.juleo.models.dataModels.action

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PhoneNoModel(
    @Json(name = "phone_number")
    val phoneNo : String = ""
)
