/*
 * Request body with screen id, nested response and nullable post data.
 */
package com.renvobex.juleo.network.inputParams

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubmitUserInputRequest(
    val question_screen_id: String,
    val response: UserResponse,
    val post_data: String?
)
