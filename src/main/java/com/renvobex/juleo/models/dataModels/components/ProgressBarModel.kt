/*
 * Holds the settings for a progress bar as read from JSON, with a default for each value left out;
 * progressType turns the raw type string into a ProgressType on every access.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder

@JsonClass(generateAdapter = true)
data class ProgressBarModel(
    val type: String? = null,
    val progress: Double = 0.0,
    val border: BorderDecoder = BorderDecoder.default,
    val color: ColorDecoder = ColorDecoder.wine120,
    @Json(name = "bg_color") val bgColor: ColorDecoder = ColorDecoder.default,
    @Json(name = "stroke_width") val strokeWidth: Double = 6.0,
    val height: Double = 0.0,
) {
    val progressType: ProgressType
        get() = ProgressType.fromString(type)

    enum class ProgressType {
        Linear,
        LinearInfinite,
        Circular,
        CircularInfinite;

        companion object {
            /**
             * Matching ignores case, so "Circular_Infinite" gives CircularInfinite; null, an empty
             * string and any unknown text all fall back to Linear.
             */
            fun fromString(value: String?): ProgressType {
                return when (value?.lowercase()) {
                    "linear" -> Linear
                    "linear_infinite" -> LinearInfinite
                    "circular" -> Circular
                    "circular_infinite" -> CircularInfinite
                    else -> Linear
                }
            }
        }
    }
}
