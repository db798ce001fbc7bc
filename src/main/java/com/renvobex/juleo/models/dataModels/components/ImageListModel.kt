/*
 * Describes an image list component decoded from JSON: text, a background color, one image, image
 * URLs and horizontal spacing.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import com.renvobex.juleo.models.dataModels.properties.ColorDecoder

/**
 * Moshi's generated adapter keeps these defaults for absent keys, so a missing horizontal_spacing
 * gives 0.0.
 */
@JsonClass(generateAdapter = true)
data class ImageListModel(
    val id: String? = null,
    val title: TextModel? = null,
    val subtitle: TextModel? = null,
    @Json(name = "bg_color") val bgColor: ColorDecoder = ColorDecoder.default,
    @Json(name = "image") val imageModel: ImageModel? = null,
    @Json(name = "image_urls") val imageUrls: List<String>? = null,
    @Json(name = "horizontal_spacing") val horizontalSpacing: Double = 0.0
)
