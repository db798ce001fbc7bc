/*
 * Country entry with id, title and left and right text; the JSON names the side texts in
 * snake_case.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Country(
  val id: String,
  @Json(name = "left_text")
  val leftText: String,
  val title: String,
  @Json(name = "right_text")
  val rightText: String
)
