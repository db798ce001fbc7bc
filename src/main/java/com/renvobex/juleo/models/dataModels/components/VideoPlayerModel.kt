/*
 * Holds the data for a video player block, read from JSON through Moshi, with optional media,
 * styling, slider, title, questions and mute controls.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.PaddingModel
import com.renvobex.juleo.models.dataModels.screens.RapidFireQuestionModel

/**
 * Every property has a default, so a missing key keeps that default; bg_colors, mute_button and
 * un_mute_button are the JSON keys for the annotated properties, and other keys match property
 * names.
 */
@JsonClass(generateAdapter = true)
data class VideoPlayerModel constructor(
    val url: String? = null,
    val width: Int = 0,
    val height: Int = 0,
    val image: ImageModel? = null,
    @param:Json(name = "bg_colors")
    val bgColor: ColorDecoder = ColorDecoder.default,
    val border: BorderDecoder = BorderDecoder.default,
    val padding: PaddingModel = PaddingModel(),
    val slider: SliderModel? = null,
    val title: TextModel? = null,
    val questions: List<RapidFireQuestionModel>? = null,
    @param:Json(name = "mute_button")
    val muteButton: ButtonModel? = null,
    val lottie: ImageModel? = null,
    @param:Json(name = "un_mute_button")
    val unMuteButton: ButtonModel? = null,
)
