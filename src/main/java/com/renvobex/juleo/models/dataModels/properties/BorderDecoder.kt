/*
 * Moshi-mapped border settings: a color, a width, a uniform corner radius under the key
 * corner_radius, and an optional per-corner shape, each with a default.
 */
package com.renvobex.juleo.models.dataModels.properties

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BorderDecoder(
    val color: ColorDecoder = ColorDecoder.default,
    val width: Double = 0.0,
    @Json(name = "corner_radius") val cornerRadius: Double = 0.0,
    val shape: ShapeDecoder? = null
) {
    companion object {
        val default = BorderDecoder()
    }
}
