/*
 * Describes the content and layout of a footer as read from JSON. It holds optional text, a
 * checklist item, three button slots and a background color, plus border, padding and spacing
 * values that fall back to defaults.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.PaddingModel

/**
 * Moshi uses FooterModelJsonAdapter for this class. A default here applies only when its key is
 * absent; an explicit JSON null for border, padding or either spacing makes parsing fail.
 */
@JsonClass(generateAdapter = true)
data class FooterModel(
    @Json(name = "title") val title: TextModel? = null,
    @Json(name = "subtitle") val subtitle: TextModel? = null,
    @Json(name = "checklist_item") val checklistItem: CheckListItemModel? = null,
    @Json(name = "button_1") val button1: ButtonModel? = null,
    @Json(name = "button_2") val button2: ButtonModel? = null,
    @Json(name = "bottom_button") val bottomButton: ButtonModel? = null,
    @Json(name = "bg_color") val bgColor: ColorDecoder? = null,
    @Json(name = "border") val border: BorderDecoder = BorderDecoder.default,
    val shadow: String? = null,
    val padding: PaddingModel = PaddingModel(),
    @Json(name = "vertical_spacing_1") val verticalSpacing1: Double = 16.0,
    @Json(name = "vertical_spacing_2") val verticalSpacing2: Double = 12.0,
)
