/*
 * Holds a navigation action parsed from JSON. It names the current and the next screen and their
 * types, a direction, whether to wait on an optional tap API call or on a submit, whether to
 * prefetch, and any tracking entries. Every property has a default, so any key may be missing from
 * the JSON.
 */
package com.renvobex.juleo.models.dataModels.action

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.renvobex.juleo.models.dataModels.remote.TrackingDataModel

@JsonClass(generateAdapter = true)
data class NavigateToScreenModel(
    @Json(name = "api_call_on_tap") val apiCallOnTap: ApiCallOnTapModel? = null,
    @Json(name = "wait_on_api_call") val waitOnApiCall: Boolean = false,
    @Json(name = "wait_for_submit") val waitForSubmit: Boolean = false,
    @Json(name = "current_screen_id") val currentScreenId: String? = null,
    @Json(name = "current_screen_type") val currentScreenType: String? = null,
    @Json(name = "next_screen_id") val nextScreenId: String? = null,
    @Json(name = "next_screen_type") val nextScreenType: String? = null,
    val direction: String? = null,
    val prefetch: Boolean = false,
    @Json(name = "tracking_data") val trackingData: List<TrackingDataModel>? = null
) {
    /**
     * Matches the direction string without regard to case, so "backward" gives BACKWARD; null or
     * any other text gives UNKNOWN.
     */
    val directionType: Direction
        get() = when (direction?.uppercase()) {
            "FORWARD" -> Direction.FORWARD
            "BACKWARD" -> Direction.BACKWARD
            else -> Direction.UNKNOWN
        }
}
