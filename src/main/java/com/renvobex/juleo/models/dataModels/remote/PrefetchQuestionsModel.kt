/*
 * JSON model with two optional Ints and a prefix string that keeps "question_screen_" when its key
 * is absent.
 */
package com.renvobex.juleo.models.dataModels.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PrefetchQuestionsModel(
    @Json(name = "total_questions") val totalQuestions: Int? = null,
    @Json(name = "batch_size") val batchSize: Int? = null,
    @Json(name = "prefix") val prefix: String = "question_screen_"
)
