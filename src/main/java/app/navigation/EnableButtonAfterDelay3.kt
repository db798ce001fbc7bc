/*
 * Re-enables the email screen's button after 700 ms, unless cancelled while waiting.
 */
package app.navigation

import com.renvobex.juleo.models.dataModels.components.ButtonState
import kotlinx.coroutines.delay

private suspend fun EnableButtonAfterDelay3(viewModel: EmailViewModel) {
    delay(700)
    viewModel.setButtonState(ButtonState.ENABLED)
}
