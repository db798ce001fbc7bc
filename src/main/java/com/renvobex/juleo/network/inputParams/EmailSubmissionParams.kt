/*
 * Request body that pairs an email address with post_data, both nullable.
 */
package com.renvobex.juleo.network.inputParams

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EmailSubmissionParams(
    val email: String?,
    @Json(name = "post_data")
    val postData: String?,
)
