/*
 * Holds video recorder settings that Moshi reads and writes through an adapter it creates for this
 * class. bg_color and bit_rate map to renamed properties, the other keys match the property names,
 * and any absent key takes the default shown.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.PaddingModel

@JsonClass(generateAdapter = true)
data class VideoRecorderModel (
  val border: BorderDecoder = BorderDecoder.default,
  val padding: PaddingModel = PaddingModel(),
  @Json(name = "bg_color")
  val bgColor: ColorDecoder = ColorDecoder.default,
  @Json(name = "bit_rate")
  val bitRate: Int = 900000,
  val startRecording: Boolean = false,
  val stopRecording: Boolean = false
)
