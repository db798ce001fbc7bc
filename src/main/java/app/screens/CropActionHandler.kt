/*
 * Handles a crop confirmation by tracking the action and starting the bitmap crop in the
 * background. The crop runs on the IO dispatcher in the given scope and writes its result to
 * outputState on the main thread.
 */
package app.screens

import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ImageBitmap
import app.location.TrackingUtils

internal class CropActionHandler(
    private val scope: CoroutineScope,
    private val source: ImageBitmap,
    private val cropSize: Size,
    private val cropOffsetState: MutableState<*>,
    private val scale: MutableFloatState,
    private val outputState: MutableState<*>,
) : (Any) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any) {
        // Bridges the untyped callback to the typed overload; the cast is unchecked, so a wrong
        // element type fails only when first is read.
        invoke(p1 as Pair<ClickActionModel, *>)
    }

    fun invoke(pair: Pair<ClickActionModel, *>) {
        // Tracking runs synchronously before the crop is launched, and only the pair's first
        // element is used.
        TrackingUtils.track(pair.first.trackingData)
        scope.launch(Dispatchers.IO) {
            BitmapCropCoroutine(source, cropSize, cropOffsetState, scale, outputState).invoke(this)
        }
    }
}
