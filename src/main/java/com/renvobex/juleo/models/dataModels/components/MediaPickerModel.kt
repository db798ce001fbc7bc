/*
 * Holds a picker's layout: an optional list of media cards, the spacing between them, and a width
 * that defaults to 328.0 when the key is absent.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MediaPickerModel(
    val id: String? = null,
    val width: Double? = 328.0,
    @Json(name = "media_card_list")val mediaCardList: List<MediaCardModel>? = null,
    @Json(name = "vertical_spacing") val verticalSpacing: Double? = null,
    @Json(name = "horizontal_spacing") val horizontalSpacing: Double? = null
)
