/*
 * Holds the decoded settings of an alert component: its title, icon, colors, borders, optional
 * button and paddings. The raw type string is turned into an AlertsType on demand. Border and
 * color fields fall back to their decoders' default values when the JSON omits them.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.IconModel
import com.renvobex.juleo.models.dataModels.properties.PaddingModel

@JsonClass(generateAdapter = true)
data class AlertsModel(
    val title : TextModel,
    val type : String? = null,
    val icon : IconModel,
    @Json(name = "icon_border") val iconBorder : BorderDecoder = BorderDecoder.default,
    @Json(name = "icon_bg_color") val iconBgColor : ColorDecoder = ColorDecoder.default,
    @Json(name = "bg_color") val bgColor : ColorDecoder = ColorDecoder.default,
    @Json(name = "border") val border : BorderDecoder = BorderDecoder.default,
    val button : ButtonModel? = null,
    @Json(name = "icon_padding") val iconPadding : PaddingModel? = null,
    val padding : PaddingModel? = null
){
    /**
     * Computed on every read rather than stored, so a null or unrecognized type yields Warning.
     */
    val alertsType : AlertsType
        get(){
            return AlertsType.fromString(type)
        }
}
