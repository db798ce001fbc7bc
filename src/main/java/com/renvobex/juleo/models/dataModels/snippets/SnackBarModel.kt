/*
 * Holds data that Moshi reads through a generated adapter, taking bottom_offset and
 * time_to_dismiss from snake_case keys and every other field under its own name. Any absent key
 * takes the default shown, so an empty JSON object gives bottomOffset 128.0 and leaves
 * timeToDismiss, title, button and action null.
 */
package com.renvobex.juleo.models.dataModels.snippets

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.components.ButtonModel
import com.renvobex.juleo.models.dataModels.components.TextModel
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.PaddingModel

@JsonClass(generateAdapter = true)
data class SnackBarModel(
    val color: ColorDecoder = ColorDecoder.default,
    val title: TextModel? = null,
    val border: BorderDecoder = BorderDecoder.default,
    val button: ButtonModel? = null,
    val padding: PaddingModel = PaddingModel(),
    @Json(name = "bottom_offset") val bottomOffset: Double = 128.0,
    @Json(name = "time_to_dismiss") val timeToDismiss: Int? = null,
    val action : ClickActionModel? = null
)
