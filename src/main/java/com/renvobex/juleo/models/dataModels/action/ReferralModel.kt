/*
 * Holds an optional message whose Moshi adapter is generated, with null as its default.
 */
package com.renvobex.juleo.models.dataModels.action

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReferralModel(
    val message : String? = null
)
