/*
 * Describes how an indicator looks: its sizes, three colors, corner radius, two paddings and a
 * border. Each value has a default, so JSON input may supply any subset of them.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.PaddingModel

/**
 * The annotation asks Moshi for a dedicated adapter. Any property missing from the input keeps the
 * default written here.
 */
@JsonClass(generateAdapter = true)
data class IndicatorPropertiesModel(
    val height: Double = 6.0,
    val width: Double = 6.0,
    @Json(name = "selected_color")
    val selectedColor: ColorDecoder = ColorDecoder("100", "white"),
    @Json(name = "default_color")
    val color: ColorDecoder = ColorDecoder("80", "white", 0.8f),
    @Json(name = "bg_color")
    val bgColor: ColorDecoder = ColorDecoder("100", "black", 0.2f),
    @Json(name = "selected_length")
    val selectedLength: Double = 13.0,
    val radius: Double = 20.0,
    val padding: PaddingModel = PaddingModel(6.0),
    @Json(name = "item_padding")
    val itemPadding: PaddingModel = PaddingModel(0.0, 2.0),
    val border: BorderDecoder = BorderDecoder(cornerRadius = 100.0)
)
