/*
 * Models a tap that triggers an API call, parsed by Moshi: url, api_type, post_data and
 * post_back_params are nullable strings, positive_action and negative_action hold nested
 * ClickActionModel values, and every property defaults to null.
 */
package com.renvobex.juleo.models.dataModels.action

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiCallOnTapModel(
    val url: String? = null,
    @Json(name = "api_type")
    val apiType: String? = null,
    @Json(name = "post_data")
    val postData: String? = null,
    @Json(name = "post_back_params")
    val postBackParams: String? = null,
    @Json(name = "positive_action")
    val positiveAction: ClickActionModel? = null,
    @Json(name = "negative_action")
    val negativeAction: ClickActionModel? = null
)
