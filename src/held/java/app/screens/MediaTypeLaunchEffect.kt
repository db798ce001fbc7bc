package app.screens

import app.navigation.AccountViewModel2
import androidx.activity.result.ActivityResultLauncher

suspend fun MediaTypeLaunchEffect(
    viewModel: AccountViewModel2,
    mediaPickerLauncher: ActivityResultLauncher<f.k_2>
) {
    // Acts only while the submit flag is set and clears it after launching, so one request opens
    // the picker once.
    if (viewModel.isSubmitting.value) {
        val mediaFilter = f.k_2().apply {
            a = g.c_2.a
            // The second assignment overwrites the first, so only the last value reaches the
            // launcher.
            a = g.d_2.a
        }
        mediaPickerLauncher.launch(mediaFilter)
        viewModel.isSubmitting.value = false
    }
}
