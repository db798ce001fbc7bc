/*
 * Maps each kind to one media picker UI reset: hiding the bottom sheet, hiding the auxiliary view,
 * clearing the busy flag, or closing the dialog.
 */
package app.screens

import androidx.lifecycle.viewModelScope
import com.renvobex.juleo.models.dataModels.components.ButtonState
import kotlinx.coroutines.delay
import app.navigation.MediaPickerViewModel
import kotlinx.coroutines.launch

internal class ScreenActionLambda3(
    private val viewModel: MediaPickerViewModel,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> viewModel.setBottomSheetVisible(false)
            1 -> viewModel.auxiliaryVisible.value = false
            2 -> viewModel.busyFlow.value = false
            else -> {
                // The dialog closes at once, while the button is re-enabled only after 700 ms;
                // viewModelScope cancels the delay if the view model is cleared.
                viewModel.viewModelScope.launch {
                    delay(700); viewModel.buttonState.value = ButtonState.ENABLED
                }
                viewModel.dialogState.value = null
            }
        }
    }
}
