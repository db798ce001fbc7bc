/*
 * Handles one gesture step of centroid, pan, zoom and rotation by scaling and panning an image
 * inside a container of size data. It then reports the new scale and offset to the two callbacks;
 * centroid and rotation are not used.
 */
package app.screens

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ImageBitmap
import kotlin.math.max

class ImagePanZoom(
    minScale: Float,
    image: ImageBitmap,
    val data: Size,
    onScaleChanged: (Float) -> Unit,
    offsetChanged: (Offset) -> Unit,
    state: MutableFloatState,
    mutableState: MutableState<Offset>
) : Function4<Offset, Offset, Float, Float, Unit> {
    private val minScale: Float = minScale
    private val image: ImageBitmap = image
    private val onScaleChanged: (Float) -> Unit = onScaleChanged
    private val offsetChanged: (Offset) -> Unit = offsetChanged
    private val scale: MutableFloatState = state
    private val offset: MutableState<Offset> = mutableState

    override fun invoke(centroid: Offset, pan: Offset, zoom: Float, rotation: Float) {
        val f = minScale
        // Scale is multiplied by zoom and kept between minScale and five times minScale; with
        // minScale 1, scale 4.5 and zoom 1.2, the result 5.4 becomes 5.
        scale.floatValue = (scale.floatValue * zoom).coerceIn(f, f * 5.0f)
        // Largest shift that keeps the scaled image covering the container
        val maxX2 = max(((scale.floatValue * image.width.toFloat()) - data.width) / 2.0f, 0.0f)
        val maxY2 = max(((scale.floatValue * image.height.toFloat()) - data.height) / 2.0f, 0.0f)
        val currentX = offset.value.x
        // An image 1000 wide at scale 2 in a 1080-wide container gives a limit of 460, so x stays
        // between -460 and 460; an image narrower than the container gives a limit of 0 and stays
        // centred.
        val finalX = (pan.x + currentX).coerceIn(-maxX2, maxX2)
        val currentY = offset.value.y
        val finalY = (pan.y + currentY).coerceIn(-maxY2, maxY2)
        offset.value = Offset(finalX, finalY)
        if (maxX2 < 0.0f) {
            offset.value = offset.value.copy(x = 0.0f)
        }
        if (maxY2 < 0.0f) {
            offset.value = offset.value.copy(y = 0.0f)
        }
        onScaleChanged.invoke(scale.floatValue)
        offsetChanged.invoke(offset.value)
    }
}
