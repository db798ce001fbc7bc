package com.renvobex.juleo.models.dataModels.remote

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * The checkout's display settings: the one payment method to hide, read from "hide".
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class Display(
    val hide: HideMethods? = null
) : Parcelable
