/*
 * Carries the deeplink URL to open, which may be absent or null.
 */
package com.renvobex.juleo.models.dataModels.action

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OpenDeeplinkModel(
    val url: String? = null
)
