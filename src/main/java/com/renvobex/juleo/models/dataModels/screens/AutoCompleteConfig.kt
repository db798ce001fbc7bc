/*
 * Holds five settings read from JSON, with snake_case keys mapped by @Json; an absent text_length
 * defaults to 3 and an absent debounce_time to 0.05.
 */
package com.renvobex.juleo.models.dataModels.screens

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AutoCompleteConfig(
	@Json(name = "text_field_id")
	val textFieldId: String? = null,

	@Json(name = "text_length")
	val textLength: Int = 3,

	val url: String? = null,

	val type: String? = null,

	@Json(name = "debounce_time")
	val debounceTime: Double = 0.05
)
