package app.location

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import app.dimens.scaledWidth

/**
 * Turns a size from the server (design dp) into the Dp to draw, scaled to the screen width.
 */
object DimensionConverter {
    @Composable
    fun toDp(value: Number): Dp = scaledWidth(value)
}
