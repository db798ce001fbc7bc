/*
 * Describes a country picker button that Moshi reads from snake_case JSON keys. The first three
 * fields have no defaults and may be null. Border, background color and click action fall back to
 * their defaults when their keys are absent.
 */
package com.renvobex.juleo.models.dataModels.components

import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.IconModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CountryPickerButtonModel(
    @Json(name = "country_icon") var countryIcon: TextModel?,
    var title: TextModel?,
    @Json(name = "right_icon") var rightIcon: IconModel?,
    val border: BorderDecoder = BorderDecoder(),
    @Json(name = "bg_color") val bgColor: ColorDecoder = ColorDecoder.default,
    @Json(name = "click_action") val clickAction: ClickActionModel? = null,
)
