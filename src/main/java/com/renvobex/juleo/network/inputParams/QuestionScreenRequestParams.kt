/*
 * Carries a question ID and a string-to-string response map, written as question_id and response.
 */
package com.renvobex.juleo.network.inputParams

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QuestionScreenRequestParams(
    @Json(name= "question_id")val questionId: String,
    @Json(name="response")val response: Map<String, String>
)
