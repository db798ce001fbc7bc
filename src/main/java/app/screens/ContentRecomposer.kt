/*
 * Holds the arguments for one CropperCanvas call and passes them on when invoke runs in
 * composition. Each constructor value goes to a parameter under another name: the Size becomes
 * size, the two Colors become the background and line colours, the Float the line width, the two
 * Ints the horizontal and vertical line counts, and the two callbacks the scale and offset
 * handlers.
 */
package app.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap

internal class ContentRecomposer(
    private val modifier: Modifier,
    private val interactionSource: Size,
    private val canPop: ImageBitmap,
    private val weight: Color,
    private val style: Color,
    private val density: Float,
    private val textDirection: Int,
    private val metrics: Int,
    private val padding: (Float) -> Unit,
    private val paddingStart: (Offset) -> Unit,
) {
    @Composable
    fun invoke() {
        CropperCanvas(
            modifier = modifier,
            size = interactionSource,
            bitmap = canPop,
            backgroundColor = weight,
            lineColor = style,
            lineWidth = density,
            horizontalLines = textDirection,
            verticalLines = metrics,
            onScaleChange = padding,
            onOffsetChange = paddingStart
        )
    }
}
