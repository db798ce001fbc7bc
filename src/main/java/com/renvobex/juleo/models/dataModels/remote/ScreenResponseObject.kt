/*
 * Holds one screen payload from JSON; every property is optional, and refreshPage falls back to
 * false when its key is absent.
 */
package com.renvobex.juleo.models.dataModels.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ScreenResponseObject (
    val ui: Map<String?, UIModel?>? = null,
    @Json(name = "current_screen_id")
    val currentScreenId: String? = null,
    @Json(name = "question_order")
    val questionOrder: List<String>? = null,
    @Json(name = "refresh_page")
    val refreshPage: Boolean? = false
)
