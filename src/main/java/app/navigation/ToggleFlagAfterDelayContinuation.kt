package app.navigation

import kotlinx.coroutines.delay

/**
 * Sets [MediaPickerViewModel.bottomSheetVisible] to false, waits 50 ms, then sets it back to true.
 */
suspend fun toggleFlagAfterDelay(viewModel: MediaPickerViewModel) {
    // Dropping to false first ensures observers see a change even when the flag was already true;
    // the 50 ms gap lets them register the false value.
    viewModel.bottomSheetVisible.value = false
    delay(50)
    viewModel.bottomSheetVisible.value = true
}
