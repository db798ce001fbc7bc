/*
 * Parcelable wrapper around an optional Display, also readable from JSON under the key display.
 */
package com.renvobex.juleo.models.dataModels.remote

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class Config(
    val display: Display? = null
) : Parcelable
