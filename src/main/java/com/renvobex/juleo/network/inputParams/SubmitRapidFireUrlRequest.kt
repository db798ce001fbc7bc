/*
 * Request body pairing a URL with question ids, both required strings.
 */
package com.renvobex.juleo.network.inputParams

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubmitRapidFireUrlRequest(
    val url: String,
    @Json(name = "question_ids") val questionIds: String,
)
