package app.navigation

import com.renvobex.juleo.models.dataModels.components.ButtonState
import kotlinx.coroutines.delay

/**
 * Same 700 ms re-enable delay as the login variant, for VerificationViewModel.
 */
class EnableButtonAfterDelay700(
    private val viewModel: VerificationViewModel
) {
    suspend fun run() {
        delay(700)
        viewModel.setButtonState(ButtonState.ENABLED)
    }
}
