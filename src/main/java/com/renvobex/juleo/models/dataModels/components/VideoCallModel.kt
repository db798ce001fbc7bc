/*
 * Holds the fields of a video call read from JSON: names, auth token, room code, metadata and two
 * mute flags.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Both mute flags default to true, so a parsed model is muted unless the JSON sets the flag.
 */
@JsonClass(generateAdapter = true)
data class VideoCallModel(
    @Json(name = "user_name") val userName: String? = null,
    @Json(name = "partner_name") val partnerName: TextModel? = null,
    @Json(name = "auth_token") val authToken: String? = null,
    @Json(name = "room_code") val roomCode: String? = null,
    val metadata: String? = null,
    @Json(name = "audio_mute") val audioMute: Boolean = true,
    @Json(name = "video_mute") val videoMute: Boolean = true
)
