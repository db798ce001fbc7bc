/*
 * Callable that resets one piece of ScreenViewModel state chosen by flag: 0 handles the
 * click-navigation command and the button state, 1 hides the bottom sheet, and any other value
 * hides the auxiliary screen.
 */
package app.screens

import androidx.lifecycle.viewModelScope
import app.navigation.ScreenViewModel
import com.renvobex.juleo.models.dataModels.components.ButtonState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ResetStateLambda(
    val viewModel: ScreenViewModel,
    val flag: Int
) : () -> Unit {
    override fun invoke() {
        when(flag){
            0 -> {
                // The button goes back to ENABLED one second later. This runs in viewModelScope,
                // so clearing the view model cancels it. The nav command below is cleared at once,
                // before the delay ends.
                viewModel.viewModelScope.launch {
                    delay(1000); viewModel.buttonState = ButtonState.ENABLED
                }
                viewModel.clickNavCommand.value = null
            }
            1 -> viewModel.bottomSheetVisible = false
            else -> viewModel.auxiliaryScreenVisible = false
        }
    }
}
