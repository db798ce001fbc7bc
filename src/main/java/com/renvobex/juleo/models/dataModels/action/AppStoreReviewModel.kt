/*
 * Holds the settings for an app-store review prompt read from JSON: optional positive and negative
 * click actions, a time, an interval, and a force flag that defaults to false.
 */
package com.renvobex.juleo.models.dataModels.action

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppStoreReviewModel(
    @Json(name = "positive_action") val positiveAction: ClickActionModel? = null,
    @Json(name = "negative_action") val negativeAction: ClickActionModel? = null,
    @Json(name = "current_time") val currentTime: Long? = null,
    @Json(name = "interval") val interval: Int? = null,
    @Json(name = "force_to_app_store") val forceToAppStore: Boolean = false
)
