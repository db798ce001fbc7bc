/*
 * Holds an optional title, two optional nested ComponentModel values read from the "component" and
 * "component_2" keys, and an alignment string that defaults to "start".
 */
package com.renvobex.juleo.models.dataModels.snippets

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import com.renvobex.juleo.models.dataModels.components.TextModel

@JsonClass(generateAdapter = true)
data class HeadingModel(
        val title: TextModel? = null,
        @Json(name = "component")
        val component1: ComponentModel? = null,
        @Json(name = "component_2")
        val component2: ComponentModel? = null,
        val alignment: String = "start")
