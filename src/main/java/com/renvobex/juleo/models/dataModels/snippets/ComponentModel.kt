/*
 * Describes one UI component decoded from JSON by Moshi. It combines shared styling (padding, an
 * optional spacer, a border and a background colour) with a set of nullable slots. Each slot holds
 * the model for one kind of component, such as text, a button, an image, a picker, a slider, a
 * pager, a horizontal list, a map or a timer. Nothing in the class limits how many slots may be
 * set, so consumers must check each slot for null.
 */
package com.renvobex.juleo.models.dataModels.snippets

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import com.renvobex.juleo.models.dataModels.action.MapModel
import com.renvobex.juleo.models.dataModels.components.ButtonModel
import com.renvobex.juleo.models.dataModels.components.ChatBubble2Model
import com.renvobex.juleo.models.dataModels.components.ChatBubbleModel
import com.renvobex.juleo.models.dataModels.components.CoupleImageModel
import com.renvobex.juleo.models.dataModels.components.ImageListModel
import com.renvobex.juleo.models.dataModels.components.ImageModel
import com.renvobex.juleo.models.dataModels.components.MediaPickerModel
import com.renvobex.juleo.models.dataModels.components.PagerModel
import com.renvobex.juleo.models.dataModels.components.PickerModel
import com.renvobex.juleo.models.dataModels.components.ProgressBarModel
import com.renvobex.juleo.models.dataModels.components.SliderModel
import com.renvobex.juleo.models.dataModels.components.TextFieldModel
import com.renvobex.juleo.models.dataModels.components.TextModel
import com.renvobex.juleo.models.dataModels.components.TimerModel
import com.renvobex.juleo.models.dataModels.components.VideoPlayerThumbnailModel
import com.renvobex.juleo.models.dataModels.layouts.HListModel
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.IconModel
import com.renvobex.juleo.models.dataModels.properties.PaddingModel

@JsonClass(generateAdapter = true)
data class ComponentModel(
    val padding:        PaddingModel    =   PaddingModel(0.0),
    val spacer:         SpacerModel?    =   null,
    val border:         BorderDecoder   =   BorderDecoder.default,
    @Json(name = "bg_color")
    val bgColor:        ColorDecoder    =   ColorDecoder.default,
    val title:          TextModel?      =   null,
    val button:         ButtonModel?    =   null,
    val icon:           IconModel?      =   null,
    val image:          ImageModel?     =   null,
    val picker:         PickerModel?    =   null,
    @Json(name = "chat_bubble_2")
    val chatBubble2:     ChatBubble2Model?=  null,
    val slider:         SliderModel?    =   null,
    @Json(name = "video_player_thumbnail")
    val videoPlayerThumbnail: VideoPlayerThumbnailModel? = null,
    @Json(name = "text_field")
    val textField:      TextFieldModel? = null,
    @Json(name = "chat_bubble")
    val chatBubble:     ChatBubbleModel? = null,
    @Json(name = "progress_bar")
    val progressBar:    ProgressBarModel? = null,
    val pager:          PagerModel? = null,
    @Json(name = "h_list")
    val hList:          HListModel? = null,
    @Json(name = "image_stack")
    val imageList:      ImageListModel? = null,
    val map:            MapModel? = null,
    @Json(name = "media_picker")
    val mediaPicker:    MediaPickerModel? = null,
    @Json(name = "couple_image")
    val coupleImage:     CoupleImageModel? = null,
    val timer: TimerModel? = null
)
