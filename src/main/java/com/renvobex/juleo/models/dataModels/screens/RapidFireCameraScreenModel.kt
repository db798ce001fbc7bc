/*
 * Holds the decoded description of a rapid-fire camera screen: an optional screen id, header, body
 * and footer, plus a background color, border and padding that fall back to shared defaults when
 * absent. Body groups the optional chat bubble, video recorder, popup list and rapid-fire
 * questions content.
 */
package com.renvobex.juleo.models.dataModels.screens

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import com.renvobex.juleo.models.dataModels.components.ChatBubble2Model
import com.renvobex.juleo.models.dataModels.components.FooterModel
import com.renvobex.juleo.models.dataModels.components.HeaderModel
import com.renvobex.juleo.models.dataModels.components.VideoRecorderModel
import com.renvobex.juleo.models.dataModels.layouts.VListModel
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.PaddingModel

@JsonClass(generateAdapter = true)
data class RapidFireCameraScreenModel(
    @Json(name = "screen_id") val screenId: String? = null,

    @Json(name = "header") val header: HeaderModel? = null,

    @Json(name = "body") val body: Body? = null,

    @Json(name = "footer") val footer: FooterModel? = null,

    @Json(name = "bg_color") val bgColor: ColorDecoder = ColorDecoder.default,

    val border: BorderDecoder = BorderDecoder.default,

    val padding: PaddingModel = PaddingModel(),
) {
    @JsonClass(generateAdapter = true)
    data class Body(
        @Json(name = "chat_bubble_2") val chatBubble: ChatBubble2Model? = null,

        @Json(name = "video_recorder") val videoRecorder: VideoRecorderModel? = null,

        val popup: VListModel? = null,

        @Json(name = "rapid_fire_questions") val rapidFireQuestions: RapidFireQuestionsModel? = null
    )
}
