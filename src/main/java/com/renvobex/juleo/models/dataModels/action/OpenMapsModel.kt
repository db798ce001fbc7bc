/*
 * Holds optional map coordinates or a link, each nullable and defaulting to null.
 */
package com.renvobex.juleo.models.dataModels.action

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OpenMapsModel(
	val lat: String? = null,
	val long: String? = null,
	val url: String? = null
)
