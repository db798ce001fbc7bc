/*
 * A selection-change request naming an item and a layout; isSelected defaults to false when its
 * key is absent but can still hold null.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChangeSelectionConfig(
    @Json(name = "item_id")
    val itemId: String? = null,
    @Json(name = "layout_id")
    val layoutId: String? = null,
    @Json(name = "is_selected")
    val isSelected: Boolean? = false
)
