package app.screens

import app.navigation.MediaPickerViewModel
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts

suspend fun MediaTypeLaunchEffect(
    viewModel: MediaPickerViewModel,
    mediaPickerLauncher: ActivityResultLauncher<PickVisualMediaRequest>
) {
    // Acts only while the gallery flag (set by IMAGE_FROM_GALLERY) is set and clears it after
    // launching, so one request opens the picker once.
    if (viewModel.mediaPickerOpened.value) {
        val mediaFilter = PickVisualMediaRequest.Builder().apply {
            setMediaType(ActivityResultContracts.PickVisualMedia.ImageAndVideo)
            // The second assignment overwrites the first, so only the last value reaches the
            // launcher.
            setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly)
        }.build()
        mediaPickerLauncher.launch(mediaFilter)
        viewModel.mediaPickerOpened.value = false
    }
}
