package app.dimens

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.floor

/** Screens are designed on a 360 x 800 dp frame; sizes are scaled from it to the device's screen. */
private const val DESIGN_WIDTH_DP = 360f
private const val DESIGN_HEIGHT_DP = 800f

/**
 * The scale of a screen side against its design size: above 1.2 it falls back to 1 (tablets keep
 * the design size), and it is rounded down to two decimals, so 411 / 360 = 1.1416 gives 1.14.
 */
internal fun scaleFactor(screenDp: Int, designDp: Float): Double {
    val factor = (screenDp / designDp).let { if (it > 1.2f) 1f else it }
    return (floor(factor * 100f) / 100f).toDouble()
}

/** A design width in dp, scaled to the screen width. */
@Composable
fun scaledWidth(value: Number): Dp =
    (value.toDouble() * scaleFactor(LocalConfiguration.current.screenWidthDp, DESIGN_WIDTH_DP)).dp

/** A design height in dp, scaled to the screen height. */
@Composable
fun scaledHeight(value: Number): Dp =
    (value.toDouble() * scaleFactor(LocalConfiguration.current.screenHeightDp, DESIGN_HEIGHT_DP)).dp

/** A length in pixels as Dp at the current density. */
@Composable
fun pxToDp(px: Float): Dp = with(LocalDensity.current) { px.toDp() }
