/*
 * Holds optional otp, timer, label and button parts, each null by default, with resendButton read
 * from the "button" key; labels alone has no default and is non-null, so it must be supplied.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.renvobex.juleo.models.dataModels.properties.LabelsModel

@JsonClass(generateAdapter = true)
data class OtpLayoutModel(
    val otp: OtpModel? = null,
    val timer: TimerModel? = null,
    @Json(name = "error_label") val errorLabel: TextModel? = null,
    @Json(name = "loading_label") val loadingLabel: TextModel? = null,
    @Json(name = "button") val resendButton: ButtonModel? = null,
    @Json(name = "labels") val labels: LabelsModel
)
