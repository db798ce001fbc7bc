/*
 * Builds a full-size box inside a BoxWithConstraints scope that sends transform gestures to an
 * ImagePanZoom handler and paints a Canvas through a CanvasGridDrawLambda. The same state and
 * style holders, the same bitmap and the same size are handed to both the gesture handler and the
 * draw lambda, so both work on shared values. A rectangle of size paddingDp is computed once,
 * centred in the incoming constraints, and only the draw lambda receives it.
 */
package app.screens

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap

internal class ConstrainedBoxContent(
    private val paddingDp: Size,
    private val elevation: Float,
    private val alignment: ImageBitmap,
    private val maxLines: (Float) -> Unit,
    private val flags: (Offset) -> Unit,
    private val style: MutableFloatState,
    private val state: MutableState<Offset>,
    private val backgroundColor: Int,
    private val borderColor: Int,
    private val borderWidth: Color,
    private val scale: Float,
    private val menuColor: Color
) {
    @Composable
    fun invoke(scope: BoxWithConstraintsScope) {
        with(scope) {
            val allowedHeight = constraints.maxHeight.toFloat()
            val allowedWidth = constraints.maxWidth.toFloat()
            // Initial rectangle of the given size, centred in the available space
            val rectBox = remember {
                // remember has no keys, so the rectangle keeps the position from the first
                // composition even if the constraints change later. Example: a 1080 by 1920 space
                // and a 600 by 400 size give an offset of (1080/2 - 300, 1920/2 - 200) = (240,
                // 760).
                Rect(
                    offset = Offset(
                        (allowedWidth / 2f) - (paddingDp.width / 2f),
                        (allowedHeight / 2f) - (paddingDp.height / 2f)
                    ), size = paddingDp
                )
            }
            Box(
                modifier = Modifier.fillMaxSize().pointerInput(Unit) {
                    detectTransformGestures(onGesture = ImagePanZoom(elevation, alignment, paddingDp, maxLines, flags, style, state))
                },
                contentAlignment = Alignment.TopStart
            ) {
                Canvas(
                    modifier = Modifier.fillMaxSize(),
                    onDraw = CanvasGridDrawLambda(
                        rectBox,
                        backgroundColor,
                        borderColor,
                        borderWidth,
                        scale,
                        state,
                        style,
                        alignment,
                        menuColor
                    )
                )
            }
        }
    }
}
