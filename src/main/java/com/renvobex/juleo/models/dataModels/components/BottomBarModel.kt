/*
 * Describes a bottom bar for JSON parsing with Moshi: an optional list of items plus background
 * color, border and padding. Each property falls back to its default when its JSON key is absent,
 * and the color is read from the key bg_color.
 */
package com.renvobex.juleo.models.dataModels.components

import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.PaddingModel
import com.renvobex.juleo.models.dataModels.snippets.ListItemModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BottomBarModel (
    val items: List<ListItemModel>? = null,
    @Json(name = "bg_color")
    val bgColor: ColorDecoder = ColorDecoder.white100,
    val border: BorderDecoder = BorderDecoder.default,
    val padding: PaddingModel = PaddingModel(),
)
