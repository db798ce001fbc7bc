/*
 * Runs transform-gesture detection on a pointer scope with panZoomLock off, passing each gesture
 * to an ImagePanZoom built from the given values, callbacks and states. The call suspends for as
 * long as detection runs.
 */
package app.screens

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PainterLaunchLambda(
    pointerScope: PointerInputScope,
    textIndex: Float,
    scalingFactor: ImageBitmap,
    fontSize: Size,
    isBottom: (Float) -> Unit,
    scale: (Offset) -> Unit,
    offsetX: MutableFloatState,
    offsetY: MutableState<Offset>
) {
    // Runs the pan/zoom handler for the gestures of this pointer scope
    pointerScope.detectTransformGestures(
            false,
            ImagePanZoom(textIndex, scalingFactor, fontSize, isBottom, scale, offsetX,
                offsetY
            )
    )
}
