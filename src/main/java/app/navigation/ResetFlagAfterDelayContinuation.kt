package app.navigation

import kotlinx.coroutines.delay

/**
 * Waits 500 ms, then clears [LoginViewModel.navigating].
 */
suspend fun resetFlagAfterDelay(viewModel: LoginViewModel) {
    // Clearing is held back 500 ms so taps landing during that window still see navigating as
    // true.
    delay(500L)
    viewModel.navigating.value = false
}
