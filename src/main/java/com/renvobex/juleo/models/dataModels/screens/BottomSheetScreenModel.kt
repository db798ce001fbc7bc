/*
 * Holds the data for a bottom sheet screen read from JSON with Moshi. The outer class carries the
 * header, footer, picker settings and styling. The nested Body groups the texts, text field and
 * layout shown between them.
 */
package com.renvobex.juleo.models.dataModels.screens

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import com.renvobex.juleo.models.dataModels.components.FooterModel
import com.renvobex.juleo.models.dataModels.components.HeaderModel
import com.renvobex.juleo.models.dataModels.components.TextFieldModel
import com.renvobex.juleo.models.dataModels.components.TextModel
import com.renvobex.juleo.models.dataModels.layouts.LayoutModel
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.PaddingModel

/**
 * Every property has a default, so any key may be missing from the JSON. Seven nullable properties
 * fall back to null, and bgColor, border and padding fall back to non-null values.
 */
@JsonClass(generateAdapter = true)
data class BottomSheetScreenModel(
    val id: String? = null,
    val header: HeaderModel? = null,
    val body: Body? = null,
    @Json(name = "auto_complete_config")
    val autoCompleteConfig: AutoCompleteConfig? = null,
    @Json(name = "country_picker_config")
    val countryPickerConfig: CountryPickerConfig? = null,
    @Json(name = "full_size")
    val fullSize: Boolean? = null,
    val footer : FooterModel? = null,
    @Json(name = "bg_color")
    val bgColor : ColorDecoder = ColorDecoder.default,
    val border : BorderDecoder = BorderDecoder.default,
    val padding: PaddingModel = PaddingModel(),
) {
    /**
     * The body content is optional as a whole, and so is each of its parts.
     */
    @JsonClass(generateAdapter = true)
    data class Body (
        val title : TextModel? = null,
        val subtitle : TextModel? = null,
        @Json(name = "text_field")
        val textField : TextFieldModel? = null,
        val layout: LayoutModel? = null
    )
}
