/*
 * Holds home screen settings read from JSON: an optional id and bottom bar, plus the first
 * screen's id and type and the status bar color, which fall back to fixed defaults when absent.
 */
package com.renvobex.juleo.models.dataModels.screens

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import com.renvobex.juleo.models.dataModels.components.BottomBarModel
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.types.ScreenType

@JsonClass(generateAdapter = true)
data class HomeScreenModel(

    val id: String? = null,

    @Json(name = "bottom_bar")
    val bottomBar: BottomBarModel? = null,

    @Json(name = "first_screen_id")
    val firstScreenId: String = "events_screen",

    @Json(name = "first_screen_type")
    val firstScreenType: String = ScreenType.EVENT_LIST_SCREEN.type,

    @Json(name = "status_bar_color")
    val statusBarColor: ColorDecoder = ColorDecoder.beige10
)
