package com.renvobex.juleo.models.dataModels.remote

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * Same as Display, but "hide" holds a list of payment methods to hide.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class Display2(
    val hide: List<HideMethods2>? = null
) : Parcelable
