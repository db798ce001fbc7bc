/*
 * Models an action read from JSON by Moshi, where the keys navigate_to_screen and bottom_sheet map
 * to two nullable properties that stay null when a key is absent.
 */
package com.renvobex.juleo.models.dataModels.action

import com.renvobex.juleo.models.dataModels.components.BottomSheetModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ActionModel(
    @Json(name = "navigate_to_screen")
    val navigateToScreen: NavigateToScreenModel? = null,
    @Json(name = "bottom_sheet")
    val bottomSheet: BottomSheetModel? = null
)
