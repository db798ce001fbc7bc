/*
 * Draws a pannable, zoomable image, then a grid of guide lines inside rectangle R, then a dimming
 * overlay with a rounded transparent hole over R. Only the image goes through the offset and scale
 * states, which are read on every draw. The grid and overlay stay fixed to R.
 */
package app.screens

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.unit.IntOffset

internal class CanvasGridDrawLambda(
    private val R: Rect,
    private val gridColumns: Int,
    private val gridRows: Int,
    private val gridColor: Color,
    private val strokeWidth: Float,
    private val offsetPx: MutableState<Offset>,
    private val currentScale: MutableFloatState,
    private val painter: ImageBitmap,
    private val finalColor: Color,
) : (DrawScope) -> Unit {
    override operator fun invoke(drawScope: DrawScope) {
        val w = drawScope.size.width
        val h = drawScope.size.height
        drawScope.withTransform({
            translate(offsetPx.value.x, offsetPx.value.y)
            scale(currentScale.floatValue, currentScale.floatValue, Offset(w/2, h/2))
        }) {
            // Centres the image in the canvas before the transform is applied. For example, a
            // 1000x800 canvas and a 400x200 image give an offset of (300, 300).
            drawImage(painter, dstOffset = IntOffset((w/2-painter.width/2).toInt(), (h/2-painter.height/2).toInt()))
        }

        // Dividing by count + 1 gives that many evenly spaced interior lines, with none on the
        // edges. With width 300 and 2 columns, lines fall at left + 100 and left + 200. A count of
        // 0 leaves the loop range empty, so no lines are drawn.
        val colW = R.width / (gridColumns + 1)
        val sectionHeight = R.height / (gridRows + 1)

        for (i in 1..gridColumns) {
            val x = R.left + colW * i
            drawScope.drawLine(gridColor, Offset(x, R.top), Offset(x, R.bottom), strokeWidth)
        }

        for (i in 1..gridRows) {
            val y = R.top + sectionHeight * i
            drawScope.drawLine(gridColor, Offset(R.left, y), Offset(R.right, y), strokeWidth)
        }

        // Overlay and crop box are drawn in their own layer
        val canvasCut = drawScope.drawContext.canvas.nativeCanvas
        // Clear only erases pixels within this offscreen layer. The hole therefore shows the image
        // and grid underneath instead of wiping them, and restoreToCount composites the layer
        // back.
        val layer = canvasCut.saveLayer(null,null)

        // Overlay background
        drawScope.drawRect(finalColor)

        // Rounded crop box drawn over the overlay inside the same layer
        drawScope.drawRoundRect(
            color = Color.Transparent,
            topLeft = Offset(R.left, R.top),
            size = Size(R.width, R.height),
            cornerRadius = CornerRadius(30f, 30f),
            blendMode = BlendMode.Clear,
        )

        canvasCut.restoreToCount(layer)


    }
}
