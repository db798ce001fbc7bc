/*
 * Lists four scaling choices; Moshi maps each string named in @Json to its constant, and mode
 * holds the same string.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class ScaleMode(
    val mode: String
    ){
    @Json(name = "center_fit")
    CENTER_FIT("center_fit"),
    @Json(name = "fit_xy")
    FIT_XY("fit_xy"),
    @Json(name = "fill")
    FILL("fill"),
    @Json(name = "center_crop")
    CENTER_CROP("center_crop")
}
