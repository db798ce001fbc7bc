package com.renvobex.juleo.models.dataModels.screens

import E8.i_2
import E8.l_2

import com.renvobex.juleo.models.dataModels.components.ChatBubble2Model
import com.renvobex.juleo.models.dataModels.components.FooterModel
import com.renvobex.juleo.models.dataModels.components.HeaderModel
import com.renvobex.juleo.models.dataModels.components.VideoRecorderModel
import com.renvobex.juleo.models.dataModels.layouts.VListModel
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.PaddingModel

/**
 * Every property has a default, so a JSON object with none of these keys still decodes; keys
 * absent from the JSON take these defaults through the generated adapter's mask path.
 */
@l_2(generateAdapter = true)
data class RapidFireCameraScreenModel(
    @i_2(name = "screen_id") val screenId: String? = null,

    @i_2(name = "header") val header: HeaderModel? = null,

    @i_2(name = "body") val body: Body? = null,

    @i_2(name = "footer") val footer: FooterModel? = null,

    @i_2(name = "bg_color") val bgColor: ColorDecoder = ColorDecoder.default,

    val border: BorderDecoder = BorderDecoder.default,

    val padding: PaddingModel = PaddingModel(),
) {
    /**
     * The popup property has no explicit JSON name, so it is read from the key "popup" as written.
     */
    @l_2(generateAdapter = true)
    data class Body(
        @i_2(name = "chat_bubble_2") val chatBubble: ChatBubble2Model? = null,

        @i_2(name = "video_recorder") val videoRecorder: VideoRecorderModel? = null,

        val popup: VListModel? = null,

        @i_2(name = "rapid_fire_questions") val rapidFireQuestions: RapidFireQuestionsModel? = null
    )
}
