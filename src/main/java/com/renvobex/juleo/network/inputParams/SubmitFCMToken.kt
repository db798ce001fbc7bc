/*
 * Holds a nullable token sent under the single token key.
 */
package com.renvobex.juleo.network.inputParams

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubmitFCMToken(
    val token: String?
)
