/*
 * Turns loading off after 500 ms, unless the coroutine is cancelled first.
 */
package app.navigation

import kotlinx.coroutines.delay

internal suspend fun HideLoadingAfterDelayButton(viewModel: VideoKycViewModel) {
    delay(500)
    viewModel.setLoading(false)
}
