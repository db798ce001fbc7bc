package com.renvobex.juleo.models.dataModels.properties

import androidx.compose.ui.graphics.Color

import com.squareup.moshi.JsonClass

import app.palette.ColorPalette

/**
 * A color of the palette, referenced by its [type] and [tint].
 *
 * @property tint the tint that we want to apply the color with, e.g., "10", "30", "100", "120".
 * @property type the type of the color that we want to apply with. The tint and type will be used to reference
 * a color of the [ColorPalette], e.g., if the type is "wine" and the tint is "30", we are referring to the color
 * that is the value of the key "wine30".
 * @property alpha the alpha applied to the color; 1 is used when it is not set.
 */
@JsonClass(generateAdapter = true)
data class ColorDecoder(val tint: String, val type: String, val alpha: Float? = 1f) {
    /**
     * Get the color from the [ColorPalette], falling back to a default color for an unknown key,
     * and set it to the specific alpha corresponding to the [alpha] value.
     */
    val color: Color
        get() = ((ColorPalette.colorsByName[type.lowercase() + tint] as Color?) ?: Color.Transparent).copy(alpha = alpha ?: 1f)

    companion object {
        // Fully transparent placeholder: alpha 0 hides whatever "transparent0" resolves to, and an
        // unknown key still falls back to the default color.
        val default: ColorDecoder = ColorDecoder("0", "transparent", 0f)

        // The presets below leave alpha unset, so they render fully opaque with alpha 1.
        val wine30: ColorDecoder = ColorDecoder("30", "wine")

        val wine120: ColorDecoder = ColorDecoder("120", "wine")

        val white100: ColorDecoder = ColorDecoder("100", "white")

        val beige10: ColorDecoder = ColorDecoder("10", "beige")
    }
}
