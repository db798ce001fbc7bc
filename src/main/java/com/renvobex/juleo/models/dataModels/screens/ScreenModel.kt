/*
 * Holds one screen's optional header, body, footer, auto-complete settings and full-size flag,
 * plus styling that always has a value; snake_case JSON keys are mapped through @Json.
 */
package com.renvobex.juleo.models.dataModels.screens

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import com.renvobex.juleo.models.dataModels.components.FooterModel
import com.renvobex.juleo.models.dataModels.components.HeaderModel
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.PaddingModel

/**
 * Absent keys take the defaults below, but since bgColor, border and padding are non-null, a JSON
 * null for them fails parsing instead of using the default.
 */
@JsonClass(generateAdapter = true)
data class ScreenModel(
    val id: String? = null,
    val header: HeaderModel? = null,
    val body: Body? = null,
    val footer: FooterModel? = null,
    @Json(name = "auto_complete_config")
    val autoCompleteConfig: AutoCompleteConfig? = null,
    @Json(name = "full_size")
    val fullSize: Boolean? = null,
    @Json(name = "bg_color")
    val bgColor: ColorDecoder = ColorDecoder.Companion.default,
    val border: BorderDecoder = BorderDecoder.Companion.default,
    val padding: PaddingModel = PaddingModel()
)
