/*
 * Clears the in-progress flag after 500 ms, unless cancelled first.
 */
package app.navigation

import kotlinx.coroutines.delay

private suspend fun HideLoadingAfterDelay2(viewModel: RapidFireViewModel) {
    delay(500)
    viewModel.setActionInProgress(false)
}
