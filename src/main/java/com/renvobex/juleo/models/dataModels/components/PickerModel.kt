/*
 * Describes a picker component read from JSON: string bounds and current value, an optional list
 * of items, a step that defaults to 1, and nested styling properties. PickerModelJsonAdapter fills
 * it and uses the defaults below for any key the JSON omits.
 */
package com.renvobex.juleo.models.dataModels.components

import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PickerModel(
    val type: String? = null,
    val id: String? = null,
    @Json(name= "current_val")
    val currentVal: String? = null,
    @Json(name= "min_val")
    val minVal: String? = null,
    @Json(name= "max_val")
    val maxVal: String? = null,
    val items: List<String>? = null,
    val properties: PickerProperties = PickerProperties(),
    val step: Int = 1
) {

    /**
     * Styling for the picker and its selector. Every border and color has a non-null default, so
     * only the two text labels may be null.
     */
    @JsonClass(generateAdapter = true)
    data class PickerProperties(
        @Json(name= "selector_border")
        val selectorBorder: BorderDecoder = BorderDecoder.default,
        @Json(name= "selector_bg_color")
        val selectorBgColor: ColorDecoder = ColorDecoder.default,
        val label: TextModel? = null,
        @Json(name= "selector_label")
        val selectorLabel: TextModel? = null,
        @Json(name= "bg_color")
        val bgColor: ColorDecoder = ColorDecoder.beige10,
        val border: BorderDecoder = BorderDecoder.default
    )
}
