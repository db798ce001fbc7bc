/*
 * Waits 500 ms and then clears the view model's in-progress flag.
 */
package app.navigation

import kotlinx.coroutines.delay

suspend fun DelayedLoadingReset(viewModel: RapidFireViewModel){
    delay(500) // Add 500ms delay
    viewModel.setActionInProgress(false)
}
