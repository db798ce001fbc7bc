/*
 * Suspends 700 ms, then sets the view model's button to ENABLED.
 */
package app.navigation

import com.renvobex.juleo.models.dataModels.components.ButtonState
import kotlinx.coroutines.delay

suspend fun enableButtonDelay2(buttonViewModel: RapidFireViewModel ) {
    delay(700L)
    buttonViewModel.setButtonState(ButtonState.ENABLED)
}
