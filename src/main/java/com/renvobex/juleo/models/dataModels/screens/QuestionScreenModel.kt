/*
 * Describes a question screen that Moshi builds from JSON: an optional header, body and footer,
 * plus styling fields. The styling fields are non-null and fall back to shared defaults when their
 * JSON key is absent, and the snake_case keys are mapped onto camelCase properties.
 */
package com.renvobex.juleo.models.dataModels.screens

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.renvobex.juleo.models.dataModels.components.FooterModel
import com.renvobex.juleo.models.dataModels.components.HeaderModel
import com.renvobex.juleo.models.dataModels.layouts.LayoutModel
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.PaddingModel
import com.renvobex.juleo.models.dataModels.snippets.ListItemModel

/**
 * generateAdapter pairs this class with QuestionScreenModelJsonAdapter, which finds the defaults
 * constructor by these parameter types in this exact order, so reordering or retyping parameters
 * breaks that lookup.
 */
@JsonClass(generateAdapter = true)
data class QuestionScreenModel(
    val id: String? = null,
    val header: HeaderModel? = null,
    val body: Body? = null,
    val footer: FooterModel? = null,
    @Json(name = "bg_color") val bgColor: ColorDecoder = ColorDecoder.default,
    val border: BorderDecoder = BorderDecoder.default,
    val padding: PaddingModel = PaddingModel(),
    @Json(name = "auxiliary_item_config") val auxiliaryItemConfig: AuxiliaryItemConfig? = null,
    @Json(name = "status_bar_color") val statusBarColor: ColorDecoder = ColorDecoder.beige10
) {

    /**
     * Every field of Body is optional, so an empty JSON object yields a Body whose layout and both
     * bottom list items are null.
     */
    @JsonClass(generateAdapter = true)
    data class Body(
        val layout: LayoutModel? = null,
        @Json(name = "bottom_list_item") val bottomListItem: ListItemModel? = null,
        @Json(name = "bottom_list_item_2") val bottomListItem2: ListItemModel? = null
    )
}
