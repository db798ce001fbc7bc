/*
 * Autocomplete request model: type is required, and input and session_token fall back to defaults
 * when omitted.
 */
package com.renvobex.juleo.models.dataModels.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AutocompleteRequest(
    val type: String,
    val input: String = "",
    @Json(name = "session_token")
    val sessionToken: String = ""
)
