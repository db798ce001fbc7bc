package app.screens

import app.navigation.AccountViewModel2
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts

suspend fun MediaTypeLaunchEffect(
    viewModel: AccountViewModel2,
    mediaPickerLauncher: ActivityResultLauncher<PickVisualMediaRequest>
) {
    // Acts only while the submit flag is set and clears it after launching, so one request opens
    // the picker once.
    if (viewModel.isSubmitting) {
        val mediaFilter = PickVisualMediaRequest.Builder().apply {
            setMediaType(ActivityResultContracts.PickVisualMedia.ImageAndVideo)
            // The second assignment overwrites the first, so only the last value reaches the
            // launcher.
            setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly)
        }.build()
        mediaPickerLauncher.launch(mediaFilter)
        viewModel.isSubmitting = false
    }
}
