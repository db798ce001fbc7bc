/*
 * Holds one auxiliary item's settings: an optional nested list item, an index that defaults to 0
 * and seven optional string identifiers.
 */
package com.renvobex.juleo.models.dataModels.screens

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import com.renvobex.juleo.models.dataModels.snippets.ListItemModel

@JsonClass(generateAdapter = true)
data class AuxiliaryItemConfig(
    @Json(name = "auxiliary_list_item") val auxiliaryListItem: ListItemModel? = null,
    @Json(name = "last_item_index") val lastItemIndex: Int = 0,
    val id: String? = null,
    @Json(name = "layout_id") val layoutId: String? = null,
    @Json(name = "nested_aux_id") val nestedAuxId: String? = null,
    @Json(name = "title_id") val titleId: String? = null,
    @Json(name = "heading_id") val headingId: String? = null,
    @Json(name = "subtitle_id") val subtitleId: String? = null,
    @Json(name = "subtitle_2_id") val subtitle2Id: String? = null
)
