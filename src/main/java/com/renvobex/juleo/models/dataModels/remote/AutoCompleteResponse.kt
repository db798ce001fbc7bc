/*
 * Autocomplete reply read from JSON: session_token, snippet and message are all optional and
 * default to null when absent.
 */
package com.renvobex.juleo.models.dataModels.remote

import com.renvobex.juleo.models.dataModels.snippets.SnippetModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AutoCompleteResponse(
    @Json(name = "session_token") val sessionToken: String? = null,
    val snippet: SnippetModel? = null,
    val message: String? = null
)
