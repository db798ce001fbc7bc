/*
 * Carries one optional id string, defaulting to null, for Moshi JSON binding.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RemoveMediaModel(
    val id: String? = null
)
