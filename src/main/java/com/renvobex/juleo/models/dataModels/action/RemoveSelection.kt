/*
 * Holds an optional layout id and item id, both null when absent.
 */
package com.renvobex.juleo.models.dataModels.action

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RemoveSelection(
    val layoutId : String? = null,
    val id: String? = null
)
