/*
 * Holds one timer component's configuration as read from JSON: timing numbers, optional text
 * pieces, box styling, and an optional progress bar and click action, in one immutable value.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.PaddingModel

@JsonClass(generateAdapter = true)
data class TimerModel(
    val id: String = "",
    @Json(name = "start_time")
    val startTime: Int? = null,
    @Json(name = "end_time")
    val endTime: Int? = null,
    val duration: Int = 0,
    @Json(name = "pre_text")
    val preText: TextModel? = null,
    @Json(name = "post_text")
    val postText: TextModel? = null,
    @Json(name = "timer_text")
    val timerText: TextModel? = null,
    val border: BorderDecoder = BorderDecoder.default,
    @Json(name = "bg_color")
    val bgColor: ColorDecoder = ColorDecoder.default,
    val padding: PaddingModel = PaddingModel(),
    val type: String? = null,
    val format: String? = null,
    @Json(name = "progress_bar")
    val progressBar: ProgressBarModel? = null,
    @Json(name = "click_action")
    val clickAction: ClickActionModel? = null
)
