package com.renvobex.juleo.models.dataModels.snippets

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import com.renvobex.juleo.models.dataModels.layouts.VListModel
import com.renvobex.juleo.models.dataModels.properties.SnippetConfig

/**
 * All the components of a SnippetModel are nullable and could be null.
 * */
@JsonClass(generateAdapter = true)
data class SnippetModel(
    @Json(name = "snippet_config") val snippetConfig: SnippetConfig? = null,
    @Json(name = "list_item") val listItem: ListItemModel? = null,
    @Json(name = "v_list") val vList: VListModel? = null,
)
