/*
 * Parcelable wrapper around an optional Display2, also readable from JSON under the key display.
 */
package com.renvobex.juleo.models.dataModels.remote

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class Config2(
    val display: Display2? = null
) : Parcelable
