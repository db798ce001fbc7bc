package app.screens

import app.navigation.ClickActionViewModel
import kotlinx.coroutines.delay

class ResetFlagsCoroutine(
    private val viewModel: ClickActionViewModel,
) {
    /**
     * The wait is in seconds: items 3 gives delay(3000) before both flags are cleared; nothing is
     * reset when shouldAutoReset is false.
     */
    suspend fun run() {
        if (viewModel.shouldAutoReset()) {
            delay(viewModel.items * 1000L)
            viewModel.isSaving.value = false
            viewModel.isVideoSaved.value = false
        }
    }
}
