/*
 * Describes a rapid-fire audio screen as JSON-mapped data: an id, an optional header, body and
 * footer, and styling values. The nested Body holds the chat bubble, the recorder, the popup and
 * the question content. Every property has a default, so any key may be missing from the JSON.
 */
package com.renvobex.juleo.models.dataModels.screens

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import com.renvobex.juleo.models.dataModels.components.AudioRecorderModel
import com.renvobex.juleo.models.dataModels.components.ChatBubble2Model
import com.renvobex.juleo.models.dataModels.components.FooterModel
import com.renvobex.juleo.models.dataModels.components.HeaderModel
import com.renvobex.juleo.models.dataModels.layouts.VListModel
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.PaddingModel

@JsonClass(generateAdapter = true)
data class RapidFireAudioScreenModel(
    // Meta
    @Json(name = "screen_id") val screenId: String? = null,
    // UI
    @Json(name = "header") val header: HeaderModel? = null,
    @Json(name = "body") val body: Body? = null,
    @Json(name = "footer") val footer: FooterModel? = null,
    @Json(name = "bg_color") val bgColor: ColorDecoder = ColorDecoder.default,
    val border: BorderDecoder = BorderDecoder.default,
    val padding: PaddingModel = PaddingModel(),
){
    /**
     * The popup key is also its property name. All four parts default to null, so an empty object
     * yields a Body with every part null.
     */
    @JsonClass(generateAdapter = true)
    data class Body(
        // Chat View
        @Json(name = "chat_bubble_2") val chatBubble: ChatBubble2Model? = null,
        @Json(name = "audio_recorder") val audioRecorder: AudioRecorderModel? = null,
        // Popup
        val popup: VListModel? = null,
        @Json(name = "rapid_fire_questions") val rapidFireQuestions: RapidFireQuestionsModel? = null
    )
}
