package app.screens

import app.navigation.RapidFireCameraViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

suspend fun CoroutineScope.ResetFlagSuspendLambda(questionViewModel: RapidFireCameraViewModel) {
    // duration is in seconds
    val duration = questionViewModel.label * 1000L

    // While not recording both flags stay as they are.
    if (questionViewModel.isRecording()) {
        delay(duration)
        questionViewModel.recording.value = false
        questionViewModel.overlayVisible.value = false
    }

}
