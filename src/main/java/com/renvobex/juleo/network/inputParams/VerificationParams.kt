/*
 * Three optional fields defaulting to null; the id travels under JSON key "transaction_id".
 */
package com.renvobex.juleo.network.inputParams

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerificationParams(
    val status: String? = null,
    val details: Map<String, String>? = null,
    @Json(name = "transaction_id") val transactionId: String? = null
)
