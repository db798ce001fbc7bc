/*
 * Holds email, subject and body, each defaulting to an empty string, with a generated Moshi
 * adapter.
 */
package com.renvobex.juleo.models.dataModels.action

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
 data class EmailModel(
    val email: String="",
    val subject: String="",
    val body: String=""
)
