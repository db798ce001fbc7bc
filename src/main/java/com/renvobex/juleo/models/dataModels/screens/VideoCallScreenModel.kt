/*
 * Data classes describe a video call screen decoded from JSON with Moshi's generated adapters. The
 * screen holds an optional id, header and body, plus background and status bar colours. The body
 * nests a layout, a video call component, border, padding, a colour, a card style and a bottom
 * sheet. Keys that are absent in the JSON fall back to the constructor defaults.
 */
package com.renvobex.juleo.models.dataModels.screens

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import com.renvobex.juleo.models.dataModels.components.BottomSheetModel
import com.renvobex.juleo.models.dataModels.components.HeaderModel
import com.renvobex.juleo.models.dataModels.components.TextModel
import com.renvobex.juleo.models.dataModels.components.VideoCallModel
import com.renvobex.juleo.models.dataModels.layouts.LayoutModel
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.IconModel
import com.renvobex.juleo.models.dataModels.properties.PaddingModel

/**
 * Both colour fields are non-null and default to ColorDecoder.default, so JSON that omits bg_color
 * or status_bar_color still yields a colour. An explicit JSON null for either key is rejected by
 * the adapter instead.
 */
@JsonClass(generateAdapter = true)
data class VideoCallScreenModel(
    val id: String? = null,
    val header: HeaderModel? = null,
    val body: Body? = null,
    @Json(name = "bg_color")
    val bgColor: ColorDecoder = ColorDecoder.default,
    @Json(name = "status_bar_color")
    val statusBarColor: ColorDecoder = ColorDecoder.default
) {

    /**
     * Border is nullable but defaults to BorderDecoder.default. A missing key keeps that default,
     * and only an explicit null leaves it null.
     */
    @JsonClass(generateAdapter = true)
    data class Body(
        val layout: LayoutModel? = null,
        @Json(name = "video_call")
        val videoCallModel: VideoCallModel? = null,
        val border: BorderDecoder? = BorderDecoder.default,
        val padding: PaddingModel? = null,
        @Json(name = "bg_color")
        val bgColor: ColorDecoder = ColorDecoder.default,
        @Json(name = "card_item")
        val cardItem: VideoCallCardModel? = null,
        @Json(name = "bottom_sheet")
        val bottomSheet: BottomSheetModel? = null
    ) {

        /**
         * Card styling, unlike the body, makes border non-null with a default. Its bgColor has no
         * default and stays null when the key is absent, and initialsBgColors stays null rather
         * than becoming an empty list.
         */
        @JsonClass(generateAdapter = true)
        data class VideoCallCardModel(
            val border: BorderDecoder = BorderDecoder.default,
            val name: TextModel? = null,
            @Json(name = "bg_color")
            val bgColor: ColorDecoder? = null,
            val initials: TextModel? = null,
            @Json(name = "initials_bg_colors")
            val initialsBgColors: List<ColorDecoder>? = null,
            @Json(name = "mute_icon")
            val muteIcon: IconModel? = null,
        )
    }
}
