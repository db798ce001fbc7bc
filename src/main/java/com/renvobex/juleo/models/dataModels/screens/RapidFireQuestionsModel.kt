/*
 * Holds a list of rapid-fire questions and a list of integers keyed questions_order, both
 * defaulting to null.
 */
package com.renvobex.juleo.models.dataModels.screens

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RapidFireQuestionsModel(
    val questions: List<RapidFireQuestionModel>? = null,
    @Json(name = "questions_order") val questionsOrder: List<Int>? = null,
)
