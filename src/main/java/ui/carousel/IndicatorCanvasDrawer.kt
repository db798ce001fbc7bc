/*
 * Draws one carousel indicator as a rounded rectangle from the top-left corner of the canvas, and
 * the class itself is the draw lambda that takes a DrawScope. Color and width are read from
 * Compose states on each draw, so they can change between frames, while the height and corner
 * radius stay fixed.
 */
package ui.carousel

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import com.renvobex.juleo.models.dataModels.components.IndicatorPropertiesModel

class IndicatorCanvasDrawer(
    private val density: Density,
    private val indicatorModel: IndicatorPropertiesModel,
    private val colorState: State<*>,
    private val widthState: State<*>,
    private val heightDp: Float
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        // The states are untyped, so these casts throw at draw time unless they hold a Color and a
        // Dp.
        val activeCol = (colorState.value as Color)
        // Width comes from the state, height from the fixed value; both are converted to pixels.
        val size = with(density) { Size((widthState.value as Dp).toPx(), Dp(heightDp).toPx()) }
        drawScope.drawRoundRect(
            activeCol,
            Offset.Zero,
            size,
            CornerRadius(
                indicatorModel.radius.toFloat(),
                indicatorModel.radius.toFloat()
            )
        )
    }
}
