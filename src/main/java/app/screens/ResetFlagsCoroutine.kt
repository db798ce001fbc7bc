package app.screens

import app.navigation.RapidFireCameraViewModel
import kotlinx.coroutines.delay

class ResetFlagsCoroutine(
    private val viewModel: RapidFireCameraViewModel,
) {
    /**
     * The wait is in seconds: label 3 gives delay(3000) before both flags are cleared; nothing is
     * reset when isRecording is false.
     */
    suspend fun run() {
        if (viewModel.isRecording()) {
            delay(viewModel.label * 1000L)
            viewModel.recording.value = false
            viewModel.overlayVisible.value = false
        }
    }
}
