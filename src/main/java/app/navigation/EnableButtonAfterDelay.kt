/*
 * Suspends for 700 ms, then sets the login view model's button back to ENABLED.
 */
package app.navigation

import com.renvobex.juleo.models.dataModels.components.ButtonState
import kotlinx.coroutines.delay

class EnableButtonAfterDelay(
    private val viewModel: LoginViewModel
){
    suspend fun run() {
        delay(700)
        viewModel.setButtonState(ButtonState.ENABLED)
    }

}
