/*
 * Describes a separator with width, color and optional title, subtitle and alignment; absent JSON
 * keys fall back to these defaults.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.JsonClass

import com.renvobex.juleo.models.dataModels.properties.ColorDecoder

@JsonClass(generateAdapter = true)
data class SeparatorModel(
    val width: Int = 0,
    val color: ColorDecoder = ColorDecoder.default,
    val title: TextModel? = null,
    val subtitle: TextModel? = null,
    val alignment: String? = null
)
