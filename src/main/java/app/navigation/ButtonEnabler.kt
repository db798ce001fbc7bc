/*
 * Waits 700 milliseconds, then sets the walkthrough view model's button state to ENABLED.
 */
package app.navigation

import com.renvobex.juleo.models.dataModels.components.ButtonState
import kotlinx.coroutines.delay

class ButtonEnabler(private val viewModel: WalkthroughViewModel) {
    suspend fun enable() {
        delay(700L)
        viewModel._buttonState.value = ButtonState.ENABLED
    }
}
