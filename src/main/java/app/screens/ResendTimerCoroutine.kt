package app.screens

import app.navigation.RapidFireAudioViewModel
import kotlinx.coroutines.delay

/**
 * Hides the dialog and clears confirmation after totalDuration seconds, but only if the dialog was
 * visible on entry.
 */
suspend fun ResendTimerCoroutine(viewModel: RapidFireAudioViewModel) {
    if (viewModel.isDialogVisible()) {
        delay(viewModel.totalDuration.toLong() * 1000)
        viewModel.dialogVisible.value = false
        viewModel.confirmed.value = false
    }
  }
