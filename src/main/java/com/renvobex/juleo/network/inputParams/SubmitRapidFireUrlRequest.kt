package com.renvobex.juleo.network.inputParams

import moshi.Json
import moshi.JsonClass

/**
 * questionIds is one string under question_ids, not a list.
 */
@JsonClass(generateAdapter = true)
data class SubmitRapidFireUrlRequest(
    val url: String,
    @Json(name = "question_ids") val questionIds: String,
)
