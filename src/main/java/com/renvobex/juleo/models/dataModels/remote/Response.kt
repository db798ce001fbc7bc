/*
 * Carries the ui list, the current screen id and the question order, read from current_screen_id
 * and question_order, and each may be null.
 */
package com.renvobex.juleo.models.dataModels.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Response(
    val ui: List<UIModel>?,
    @Json(name = "current_screen_id") val currentScreenId: String? = null,
    @Json(name = "question_order") val questionOrder: List<String>? = null
)
