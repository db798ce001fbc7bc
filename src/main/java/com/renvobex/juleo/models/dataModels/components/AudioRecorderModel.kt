package com.renvobex.juleo.models.dataModels.components

import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.PaddingModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * AudioRecorderModel can be used to capture audio.
 *
 * Attributes:
 *  bgColor: Sets the background color.
 *  image : an optional image
 *  filePath : file path of audio file
 *
 */
@JsonClass(generateAdapter = true)
data class AudioRecorderModel (
  val border: BorderDecoder = BorderDecoder.default,
  val padding: PaddingModel = PaddingModel(),
  val filePath: String = "rapid_fire_audio.mp3",
  @Json(name = "bg_color")
  val bgColor: ColorDecoder = ColorDecoder.default,
  val startRecording: Boolean = false,
  val stopRecording: Boolean = false,
  val image: ImageModel?  = null,
  val thumbnail: ImageModel?  = null,
)
