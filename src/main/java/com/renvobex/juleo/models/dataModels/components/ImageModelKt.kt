/*
 * Extension helpers that turn ImageModel's raw width, height and corner radius into values Compose
 * can use.
 */
package com.renvobex.juleo.models.dataModels.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.DpSize
import com.renvobex.juleo.models.dataModels.properties.getCornerRadiusInDp
import app.location.DimensionConverter

@Composable
fun ImageModel.dpSize(): DpSize {
  // A missing width or height becomes 0.0 before conversion, so that dimension comes out as zero.
  val width = DimensionConverter.toDp((width ?: 0.0))
  val height = DimensionConverter.toDp((height ?: 0.0))
  return DpSize(width, height)
}

// NaN when no corner radius is set.
val ImageModel.dpCornerRadius: Float
  get() = cornerRadius?.let { getCornerRadiusInDp(it) } ?: Float.NaN
