/*
 * Holds animation targets that Moshi maps from snake_case JSON keys. Omitted non-null fields take
 * their declared defaults, so an empty object gives scale 1, alpha 1, rotation 0 and duration 300.
 */
package com.renvobex.juleo.models.dataModels.properties

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Animations(
    @Json(name = "initial_x") val initialX: Double? = null,
    @Json(name = "initial_y") val initialY: Double? = null,
    @Json(name = "translation_x") val translationX: Double? = null,
    @Json(name = "translation_y") val translationY: Double? = null,
    @Json(name = "scale") val scale: Float = 1.0f,
    val rotation: Float = 0.0f,
    val alpha: Float = 1.0f,
    val duration: Int = 300,
    val height: Float = 0.0f
)
