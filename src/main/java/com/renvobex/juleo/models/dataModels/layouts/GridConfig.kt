package com.renvobex.juleo.models.dataModels.layouts

import moshi.JsonClass
import moshi.JsonName

/**
 * When alignment or grid_alignment is missing, the defaults are "center" and "start". Every other
 * field defaults to null.
 */
@JsonClass(generateAdapter = true)
data class GridConfig(
  @JsonName("max_items_in_row") val maxItemsInRow: Int? = null,
  @JsonName("alignment") val alignment: String = "center",
  @JsonName("grid_alignment") val gridAlignment: String = "start",
  @JsonName("vertical_spacing") val verticalSpacing: Double? = null,
  @JsonName("horizontal_spacing") val horizontalSpacing: Double? = null,
  val width: Double? = null,
)
