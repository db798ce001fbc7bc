/*
 * Waits 500 milliseconds before turning off the lounge's in-progress flag.
 */
package app.navigation

import kotlinx.coroutines.delay

internal suspend fun LoungeViewModel.hideLoaderAfterDelay() {
    delay(500)
    setInProgress(false)
}
