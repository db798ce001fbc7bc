/*
 * Holds an optional text field model, read from text_field, and a count that defaults to 6.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OtpModel(
    @Json(name = "text_field") val textField: TextFieldModel? = null,
    val count: Int = 6,
)
