/*
 * Request body for fetching further questions. Every field has a default, so
 * GetNextQuestionsRequest() asks for one question going forward, with empty ids, without skipping
 * and without ignoring conditions. numberOfQuestions is a string, not a number.
 */
package com.renvobex.juleo.network.inputParams

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetNextQuestionsRequest(
    @Json(name = "question_id")
    val questionId: String = "",
    @Json(name = "question_screen_id")
    val questionScreenId: String = "",
    @Json(name = "number_of_questions")
    val numberOfQuestions: String = "1",
    @Json(name = "skip_current")
    val skipCurrent: Boolean = false,
    @Json(name = "direction")
    val direction: String = "forward",
    @Json(name = "ignore_conditions")
    val ignoreConditions: Boolean = false,
)
