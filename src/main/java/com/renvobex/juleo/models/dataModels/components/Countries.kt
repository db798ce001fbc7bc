/*
 * Wrapper around the required list of countries read from JSON.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Countries(val countries: List<Country>)
