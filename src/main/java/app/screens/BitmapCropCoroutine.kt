/*
 * Scales a bitmap, then cuts a crop-sized region around the centre shifted by the user's offset
 * and writes the result to a Compose state on the main thread. The region's start is clamped at 0
 * and its size trimmed to what remains of the scaled image.
 */
package app.screens

import android.graphics.Bitmap
import android.graphics.Matrix
import android.util.Log
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class BitmapCropCoroutine(
    private val source: ImageBitmap,
    private val cropSize: Size,
    private val cropOffsetState: MutableState<*>,
    private val scale: MutableFloatState,
    private val outputState: MutableState<*>,
) {
    suspend fun invoke(scope: CoroutineScope) {
        val offset = cropOffsetState.value as Offset
        val s = scale.floatValue
        // Uniform scale by the current zoom; the filter flag of createBitmap smooths the
        // resampling.
        val matrix = Matrix()
        matrix.postScale(s, s)
        val scaled = Bitmap.createBitmap(source.asAndroidBitmap(), 0, 0, source.width, source.height, matrix, true)

        // Example: source 1000x800 at scale 1.5 gives 1500x1200; with crop 600x600 and offset
        // (100, -50), cropX = 450 - 100 = 350 and cropY = 300 + 50 = 350.
        val w = scaled.width.toFloat() - cropSize.width
        val cropX = w / 2f - offset.x
        val cropY = (scaled.height - cropSize.height) / 2f - offset.y
        // A negative start from a large offset, such as cropX = -50, becomes 0.
        val x = cropX.coerceAtLeast(0f)
        val y = cropY.coerceAtLeast(0f)
        val ix = x.toInt()
        val iy = y.toInt()
        // Trims the crop size so the region stays within the scaled bitmap: start 1000 on a width
        // of 1500 with crop 600 gives 500.
        val finalWidth = minOf(cropSize.width.toInt(), scaled.width - ix)
        val finalHeight = minOf(cropSize.height.toInt(), scaled.height - iy)
        Log.d("cropImage", "scaledBitmap.width: ${scaled.width}")
        Log.d("cropImage", "cropX: $x")
        Log.d("cropImage", "cropX.toInt(): $ix")
        Log.d("cropImage", "cropSize.width: ${cropSize.width}")
        Log.d("cropImage", "finalCropWidth: $finalWidth")
        Log.d("cropImage", "x + width: ${ix + finalWidth}")
        Log.d("cropImage", "___________________________")
        val cropped = Bitmap.createBitmap(scaled, ix, iy, finalWidth, finalHeight)
        // Compose state is written on the main dispatcher, while the scaling and cropping run on
        // the caller's dispatcher.
        withContext(Dispatchers.Main) {
            @Suppress("UNCHECKED_CAST")
            (outputState as MutableState<ImageBitmap?>).value = cropped.asImageBitmap()
        }
    }
}
