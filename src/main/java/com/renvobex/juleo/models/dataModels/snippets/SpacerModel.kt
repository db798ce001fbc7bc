package com.renvobex.juleo.models.dataModels.snippets

import com.squareup.moshi.JsonClass

/**
 * All the components of a SpacerModel are nullable and could be null.
 * */
@JsonClass(generateAdapter = true)
data class SpacerModel(
    val id: String? = null,
    val height: Double? = null,
    val width: Double? = null,
)
