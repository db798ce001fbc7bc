/*
 * Describes how a text input looks, as decoded from JSON by Moshi with snake_case keys mapped
 * through @Json. It also derives the Compose line height used to render that input.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import androidx.compose.ui.unit.sp

import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.FontDecoder
import com.renvobex.juleo.models.dataModels.properties.IconModel
import com.renvobex.juleo.models.dataModels.properties.spSize

/**
 * Every property is nullable and defaults to null, so any subset of keys decodes. For example,
 * line_height 24.0 yields 24.sp, while an object with neither line_height nor font yields 20.8.sp.
 */
@JsonClass(generateAdapter = true)
data class TextFieldProperties(
    val placeholder: TextModel? = null,
    @Json(name = "bg_color") val bgColor: ColorDecoder? = null,
    val border: BorderDecoder? = null,
    @Json(name = "left_icon") val leftIcon: IconModel? = null,
    val font: FontDecoder? = null,
    val color: ColorDecoder? = null,
    @Json(name = "line_height") val lineHeight: Double? = null,
    @Json(name = "cursor_color") val cursorColor: ColorDecoder? = null,
    val button: ButtonModel? = null
) {
    // Explicit line height first, then the font's size, then a fixed default.
    val lineHeightSp: androidx.compose.ui.unit.TextUnit
        get() = lineHeight?.sp ?: font?.spSize ?: 20.8.sp
}
