/*
 * Describes a dropdown menu: an optional icon and vertical list, plus border, background colour
 * and padding. When missing, these three fall back to BorderDecoder.default, ColorDecoder.default
 * and PaddingModel(0.0), and two fields use the JSON names v_list and bg_color.
 */
package com.renvobex.juleo.models.dataModels.components

import com.renvobex.juleo.models.dataModels.layouts.VListModel
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.IconModel
import com.renvobex.juleo.models.dataModels.properties.PaddingModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DropdownMenuModel(
    val icon: IconModel? = null,
    @Json(name = "v_list")
    val vList: VListModel? = null,
    val border: BorderDecoder = BorderDecoder.default,
    @Json(name = "bg_color")
    val bgColor: ColorDecoder = ColorDecoder.default,
    val padding: PaddingModel = PaddingModel(0.0)
)
