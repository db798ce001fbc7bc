/*
 * Holds a polling URL and post body, plus interval and expiry integers that default to 2000 and
 * 12000 when absent.
 */
package com.renvobex.juleo.models.dataModels.action

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PollingDataModel(
    val url : String?=null,
    @Json(name = "post_data")
    val postData : String?=null,

    @Json(name = "polling_interval")
    val pollingInterval : Int = 2000,
    @Json(name = "polling_expiry")
    val pollingExpiry : Int = 12000
)
