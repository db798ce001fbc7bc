/*
 * Nested answer payload holding the chosen options as one string.
 */
package com.renvobex.juleo.network.inputParams

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserResponse(
    val options: String
)
