/*
 * Waits 500 ms, then clears the checkout view model's action-in-progress flag.
 */
package app.navigation

import kotlinx.coroutines.delay

class HideLoadingAfterDelay(
    private val viewModel: CheckoutViewModel
){
    suspend fun run() {
        delay(500)
        viewModel.setActionInProgress(false)
    }

}
