/*
 * Groups the optional parts of one layout read from JSON: a LayoutConfig, a VListModel, a
 * MobileNumberModel and an OtpLayoutModel, each null when its key is absent.
 */
package com.renvobex.juleo.models.dataModels.layouts

import com.renvobex.juleo.models.dataModels.components.MobileNumberModel
import com.renvobex.juleo.models.dataModels.components.OtpLayoutModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LayoutModel(
    @Json(name = "layout_config")
    val layoutConfig: LayoutConfig? = null,
    @Json(name = "v_list")
    val vList: VListModel? = null,
    @Json(name = "mobile_number")
    val mobileNumber: MobileNumberModel? = null,
    @Json(name = "otp_layout")
    val otpLayout: OtpLayoutModel? = null,
)
