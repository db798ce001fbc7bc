/*
 * Holds an optional text field id and snippet; both default to null, so either JSON key may be
 * missing.
 */
package com.renvobex.juleo.models.dataModels.screens

import com.renvobex.juleo.models.dataModels.snippets.SnippetModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CountryPickerConfig(
    @Json(name = "text_field_id") val textFieldId: String? = null,
    val snippet: SnippetModel? = null
)
