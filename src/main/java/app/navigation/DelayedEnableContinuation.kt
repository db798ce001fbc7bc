/*
 * Waits 700 ms without blocking the thread, then re-enables the checkout button.
 */
package app.navigation

import com.renvobex.juleo.models.dataModels.components.ButtonState
import kotlinx.coroutines.delay

suspend fun delayedEnableContinuation(viewModel: CheckoutViewModel) {
    delay(700L)
    viewModel.setButtonState(ButtonState.ENABLED)
}
