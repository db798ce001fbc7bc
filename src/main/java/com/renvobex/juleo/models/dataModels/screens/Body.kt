/*
 * Holds an optional layout, null by default, for Moshi's generated adapter.
 */
package com.renvobex.juleo.models.dataModels.screens

import com.squareup.moshi.JsonClass
import com.renvobex.juleo.models.dataModels.layouts.LayoutModel

@JsonClass(generateAdapter = true)
data class Body(
    val layout: LayoutModel? = null,
)
