/*
 * Holds the settings for one image component as read from JSON, with snake_case keys mapped to
 * Kotlin names, and falls back to the constructor defaults for any key that is absent.
 */
package com.renvobex.juleo.models.dataModels.components

import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.Gradient
import com.renvobex.juleo.models.dataModels.properties.PaddingModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi codegen builds the adapter for this class, so an absent key takes the constructor default,
 * while an explicit JSON null for a non-null field such as border or loop makes parsing fail.
 */
@JsonClass(generateAdapter = true)
data class ImageModel(
    val id: String? = null,
    val url: String? = null,
    @Json(name = "flip_image") val flipImage: Boolean = false,
    @Json(name = "bg_color") val bgColor: ColorDecoder = ColorDecoder.default,
    @Json(name = "place_holder_color") val placeHolderColor: ColorDecoder = ColorDecoder.default,
    val width: Double? = null,
    val height: Double? = null,
    val border: BorderDecoder = BorderDecoder.default,
    @Json(name = "scale_mode") val scaleMode: ScaleMode? = null,
    @Json(name = "corner_radius") val cornerRadius: Double? = null,
    @Json(name = "accessibility_text") val accessibilityText: String? = null,
    val transparency: Float? = null,
    @Json(name = "overlay_text_data") val overlayTextData: TextModel? = null,
    val gradient: Gradient? = null,
    val padding: PaddingModel = PaddingModel(),
    val loop: Boolean = true
)
