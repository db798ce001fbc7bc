/*
 * Holds padding amounts read from JSON by Moshi; any missing key leaves its field at 0.0.
 */
package com.renvobex.juleo.models.dataModels.properties

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaddingModel(
    val all: Double = 0.0,
    val horizontal: Double = 0.0,
    val vertical: Double = 0.0,
    val top: Double = 0.0,
    val leading: Double = 0.0,
    val bottom: Double = 0.0,
    val trailing: Double = 0.0
)
