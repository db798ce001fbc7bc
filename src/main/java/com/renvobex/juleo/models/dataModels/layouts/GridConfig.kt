/*
 * Holds grid layout settings read from JSON: alignment defaults to "center" and gridAlignment to
 * "start", while the item count, both spacings and width may be null.
 */
package com.renvobex.juleo.models.dataModels.layouts

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class GridConfig(
  @Json(name = "max_items_in_row") val maxItemsInRow: Int? = null,
  @Json(name = "alignment") val alignment: String = "center",
  @Json(name = "grid_alignment") val gridAlignment: String = "start",
  @Json(name = "vertical_spacing") val verticalSpacing: Double? = null,
  @Json(name = "horizontal_spacing") val horizontalSpacing: Double? = null,
  val width: Double? = null,
)
