/*
 * Holds five optional parts, each null by default: title, subtitle, country picker button, text
 * field and bottom label; @Json maps three of them to snake_case keys.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MobileNumberModel(
    val title: TextModel? = null,
    val subtitle: TextModel? = null,
    @Json(name = "country_picker_button") val countryPickerButton: CountryPickerButtonModel? = null,
    @Json(name = "text_field") val textField: TextFieldModel? = null,
    @Json(name = "bottom_label") val bottomLabel: TextModel? = null
)
