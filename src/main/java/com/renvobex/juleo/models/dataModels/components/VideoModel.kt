/*
 * Describes a video for JSON mapping: its URL, thumbnail and playback options, with declared
 * defaults for absent keys.
 */
package com.renvobex.juleo.models.dataModels.components

import android.annotation.SuppressLint
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * resizeMode has no Json name, so its JSON key is resizeMode itself.
 */
@JsonClass(generateAdapter = true)
@SuppressLint("UnsafeOptInUsageError")
data class VideoModel(
    @Json(name = "video_url")
    val videoUrl: String? = null,
    val thumbnail: ImageModel? = null,
    @Json(name = "auto_play")
    val autoPlay: Boolean = true,
    @Json(name = "repeat_mode")
    val repeatMode: Int = 2,
    val resizeMode: Int = 3,
    @Json(name = "show_default_controls")
    val showDefaultControls: Boolean = false
)
