/*
 * Data class giving a font's type, size, weight and kerning, each with a default, plus a shared
 * all-defaults instance.
 */
package com.renvobex.juleo.models.dataModels.properties

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FontDecoder(
    val type: String = "DMSans",
    val size: Double = 16.0,
    val weight: String = "Regular",
    val kerning: Double = 0.0
) {
    companion object {
        val default = FontDecoder()
    }
}
