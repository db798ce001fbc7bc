/*
 * Describes one snippet: a required snippet_type plus an optional id and conditional_config, both
 * defaulting to null.
 */
package com.renvobex.juleo.models.dataModels.properties

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SnippetConfig(
    @Json(name = "snippet_type") val snippetType: String,
    val id: String? = null,
    // API field "conditional_config"
    @Json(name = "conditional_config") val conditionalConfig: ConditionalConfig? = null,
)
