package app.navigation

import androidx.lifecycle.viewModelScope
import com.renvobex.juleo.models.dataModels.action.NavigateToScreenModel
import kotlinx.coroutines.launch

/**
 * Navigates by reloading the screen for the given next screen id.
 */
class NavigateToScreenAction(
    private val viewModel: VerificationViewModel,
    private val model: NavigateToScreenModel
){

    suspend fun run() {
        // Copies the current response with only currentScreenId changed; if no response is
        // loaded, null is passed on.
        val responseObject = viewModel.screenResponse.value?.copy(currentScreenId = model.nextScreenId)
        // Loading runs in viewModelScope rather than the caller's scope, so it outlives
        // cancellation of this suspend call.
        viewModel.viewModelScope.launch {
            loadScreenCoroutine(viewModel, model, responseObject)
        }
    }
}
