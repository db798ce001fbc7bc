package app.screens

import android.graphics.Bitmap
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.renvobex.juleo.models.dataModels.screens.MediaPickerScreenModel

/**
 * Re-runs the cropping composable with the arguments captured when it was first composed.
 */
internal class CroppingScreenContent(
    private val bitmap: Bitmap,
    private val croppingModel: MediaPickerScreenModel.CroppingScreenModel,
    private val onConfirm: (Any) -> Unit,
    private val onCancel: () -> Unit,
    private val flags: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Setting the low bit forces the restarted call to recompose rather than be skipped.
        val updatedFlags = updateChangedFlags(flags or 1)
        ImageCropScreens.CroppingImageComposable(bitmap, croppingModel, onConfirm, onCancel, composer, updatedFlags)
    }
}
