/*
 * Describes one checklist item as read from JSON by Moshi: its disabled and selected flags,
 * padding, alignment, border and background, plus four optional property sets named for each
 * combination of the disabled and selected flags.
 */
package com.renvobex.juleo.models.dataModels.components

import android.annotation.SuppressLint

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.PaddingModel

/**
 * generateAdapter makes Moshi use CheckListItemModelJsonAdapter, so a key absent from the JSON
 * keeps the default shown here, while an explicit JSON null for any non-null field fails parsing.
 */
@JsonClass(generateAdapter = true)
data class CheckListItemModel(
    @Json(name = "is_disabled")  val isDisabled: Boolean = false,
    val padding: PaddingModel = PaddingModel(),
    val alignment: String = "center",
    @SuppressLint("UnsafeOptInUsageError")  val border: BorderDecoder = BorderDecoder.default,
    @Json(name = "bg_color")@SuppressLint("UnsafeOptInUsageError")  val bgColor: ColorDecoder = ColorDecoder.default,
    @Json(name =  "is_selected") @SuppressLint("UnsafeOptInUsageError")  val isSelected: Boolean = false,
    @Json(name =  "selected_properties") val selectedProperties: CheckListItemProperties? = null,
    @Json(name =  "unselected_properties") val unselectedProperties: CheckListItemProperties? = null,
    @Json(name =  "disabled_selected_properties") val disabledSelectedProperties: CheckListItemProperties? = null,
    @Json(name =  "disabled_unselected_properties")  val disabledUnelectedProperties: CheckListItemProperties? = null
)
