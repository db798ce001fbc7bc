/*
 * Holds a layout's type string and id read from JSON under snake_case keys; either may be missing
 * and then stays null.
 */
package com.renvobex.juleo.models.dataModels.layouts

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LayoutConfig(
    @Json(name = "layout_type")
    val layoutType: String? = null,
    @Json(name = "id")
    val id: String? = null,
)
