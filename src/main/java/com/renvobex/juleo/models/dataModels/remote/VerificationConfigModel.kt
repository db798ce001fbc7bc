/*
 * Holds four optional strings, app_id, app_key, workflow_id and transaction_id, read through a
 * Moshi adapter; absent keys default to empty strings, while explicit nulls stay null.
 */
package com.renvobex.juleo.models.dataModels.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerificationConfigModel(
    @Json(name = "app_id")
    val appId: String? = "",
    @Json(name = "app_key")
    val appKey: String? = "",
    @Json(name = "workflow_id")
    val workflowId: String? = "",
    @Json(name = "transaction_id")
    val transactionId: String? = ""
)
