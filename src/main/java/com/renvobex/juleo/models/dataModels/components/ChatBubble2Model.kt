/*
 * Holds one chat bubble's decoded settings: three texts, a color, a border, two paddings, two
 * images and a timer. Four properties are read from JSON keys that differ from their names, and
 * Moshi generates the adapter for this class.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.PaddingModel

/**
 * Color, border and both paddings are non-null and fall back to defaults when their keys are
 * absent. Every other property is nullable and defaults to null.
 */
@JsonClass(generateAdapter = true)
data class ChatBubble2Model(
        val type: String? = null,
        val title: TextModel? = null,
        val subtitle: TextModel? = null,

        @Json(name = "subtitle_2")
        val subtitle2: TextModel? = null,
        val color: ColorDecoder = ColorDecoder.default,
        val border: BorderDecoder = BorderDecoder.default,

        @Json(name = "inner_padding")
        val innerPadding: PaddingModel = PaddingModel(),

        @Json(name = "outer_padding")
        val outerPadding: PaddingModel = PaddingModel(),

        val genie: ImageModel? = null,

        @Json(name = "tooltip")
        val toolTip: ImageModel? = null,
        val timer: TimerModel? = null
)
