/*
 * Wraps CropScreen in a composable callable with the bitmap, cropping model and callbacks fixed at
 * construction.
 */
package app.screens

import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import com.renvobex.juleo.models.dataModels.screens.MediaPickerScreenModel

internal class CroppingScreenContent(
    private val bitmap: Bitmap,
    private val croppingModel: MediaPickerScreenModel.CroppingScreenModel,
    private val onConfirm: (Any) -> Unit,
    private val onCancel: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // Only non-null crop results reach onConfirm; a null result calls nothing.
        CropScreen(bitmap, croppingModel, { it?.let(onConfirm) }, onCancel)
    }
}
