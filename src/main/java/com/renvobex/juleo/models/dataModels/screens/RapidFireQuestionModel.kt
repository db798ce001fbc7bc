/*
 * Holds one rapid-fire question: its text, id and duration, each null when absent from the JSON.
 */
package com.renvobex.juleo.models.dataModels.screens

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RapidFireQuestionModel(
    val question: String? = null,
    @Json(name = "question_id") val questionId: String? = null,
    @Json(name = "duration") val duration: Int? = null,
)
