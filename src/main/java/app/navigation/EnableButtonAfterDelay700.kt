package app.navigation

import com.renvobex.juleo.models.dataModels.components.ButtonState
import kotlinx.coroutines.delay

/**
 * Same 700 ms re-enable delay as the login variant, for ScreenViewModel3.
 */
class EnableButtonAfterDelay700(
    private val viewModel: ScreenViewModel3
) {
    suspend fun run() {
        delay(700)
        viewModel.setButtonState(ButtonState.ENABLED)
    }
}
