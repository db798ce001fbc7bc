/*
 * Describes one pager component, meaning pages, orientation, indicators, auto-scroll timing,
 * border, padding and background, as an immutable Moshi-serializable value. Each property has a
 * default, so JSON that omits a key still yields a complete model.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.Orientation
import com.renvobex.juleo.models.dataModels.properties.PaddingModel

/**
 * With generateAdapter = true, Moshi looks up PagerModelJsonAdapter for this type, and that
 * adapter's defaults path relies on the default values declared here.
 */
@JsonClass(generateAdapter = true)
data class PagerModel(
    val id: String = "",
    val orientation: Orientation = Orientation.Horizontal,
    val items: List<PagerItemModel?> = emptyList(),
    @Json(name = "show_indicators") val showIndicators: Boolean = true,
    @Json(name = "indicator_properties") val indicatorProperties: IndicatorPropertiesModel = IndicatorPropertiesModel(),
    @Json(name = "auto_scroll") val autoScroll: Boolean = false,
    @Json(name = "auto_scroll_duration") val autoScrollDuration: Int = 2000,
    val border: BorderDecoder = BorderDecoder(),
    val padding: PaddingModel = PaddingModel(),
    @Json(name = "bg_color") val bgColor: ColorDecoder = ColorDecoder.default,
    @Json(name = "parent_id") val parentId: String = "",
)
