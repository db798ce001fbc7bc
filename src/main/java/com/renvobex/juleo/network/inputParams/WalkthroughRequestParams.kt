/*
 * Single required string "type", under the same JSON key.
 */
package com.renvobex.juleo.network.inputParams

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WalkthroughRequestParams(
    val type: String
)
