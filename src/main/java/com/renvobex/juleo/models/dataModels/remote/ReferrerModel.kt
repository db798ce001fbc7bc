/*
 * Holds an optional referrer string, which is null when the key is absent.
 */
package com.renvobex.juleo.models.dataModels.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReferrerModel(
    @Json(name = "referrer") val referrer: String? = null
)
