/*
 * Copies the current screen response, setting its id to the next screen id, and starts loading the
 * next screen with that copy.
 */
package app.navigation

import androidx.lifecycle.viewModelScope
import com.renvobex.juleo.models.dataModels.action.NavigateToScreenModel
import kotlinx.coroutines.launch

suspend fun copyScreenWithNextIdCoroutine(
    viewModel: MediaPickerViewModel,
    model: NavigateToScreenModel
) {
    val currentScreenCopy = viewModel.getScreenResponse()?.copy(
        currentScreenId = model.nextScreenId,
    )
    // The load is launched, not awaited, so this returns before it finishes.
    viewModel.viewModelScope.launch(block = LoadNextScreen(viewModel, model, currentScreenCopy))
}
