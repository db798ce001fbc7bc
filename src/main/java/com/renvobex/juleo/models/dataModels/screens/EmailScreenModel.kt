/*
 * Describes an email screen that Moshi reads from and writes to JSON with snake_case keys, made up
 * of an optional header, body, footer and email config plus styling values. Every property has a
 * default, so any key may be missing from the JSON. The nullable parts then stay null, and the
 * styling falls back to the ColorDecoder and BorderDecoder presets and a default PaddingModel().
 */
package com.renvobex.juleo.models.dataModels.screens

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json
import com.renvobex.juleo.models.dataModels.components.FooterModel
import com.renvobex.juleo.models.dataModels.components.HeaderModel
import com.renvobex.juleo.models.dataModels.layouts.LayoutModel
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.PaddingModel
import com.renvobex.juleo.models.dataModels.snippets.ListItemModel

@JsonClass(generateAdapter = true)
data class EmailScreenModel(
    val id: String? = null,
    val header: HeaderModel? = null,
    val body: Body? = null,
    val footer: FooterModel? = null,
    @Json(name = "email_config")
    val emailConfig: EmailConfigModel? = null,
    @Json(name = "bg_color")
    val bgColor: ColorDecoder = ColorDecoder.default,
    @Json(name = "status_bar_color")
    val statusBarColor: ColorDecoder = ColorDecoder.beige10,
    val border: BorderDecoder = BorderDecoder.default,
    val padding: PaddingModel = PaddingModel()
) {
    /**
     * All three Body properties are nullable with null defaults, so an empty JSON object gives a
     * Body whose layout and both list items are null.
     */
    @JsonClass(generateAdapter = true)
    data class Body(
        val layout: LayoutModel? = null,
        @Json(name = "bottom_list_item")
        val bottomListItem: ListItemModel? = null,
        @Json(name = "bottom_list_item_2")
        val bottomListItem2: ListItemModel? = null
    )
    @JsonClass(generateAdapter = true)
    data class EmailConfigModel(
        @Json(name = "textfield_id")
        val textFieldId: String? = null
    )
}
