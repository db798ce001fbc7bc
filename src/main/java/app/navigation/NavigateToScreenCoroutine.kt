/*
 * Copies the current screen response with the target screen id, or gets null when there is none,
 * and passes it to loadScreenCoroutine3 in a coroutine it does not await.
 */
package app.navigation

import androidx.lifecycle.viewModelScope
import com.renvobex.juleo.models.dataModels.action.NavigateToScreenModel
import kotlinx.coroutines.launch

suspend fun NavigateToScreenCoroutine(
    screenViewModel: ScreenViewModel,
    navigateModel: NavigateToScreenModel
) {
    val previous = screenViewModel.screenResponse
    val pendingResponse = previous?.copy(
        currentScreenId = navigateModel.nextScreenId
    )
    screenViewModel.viewModelScope.launch {
        loadScreenCoroutine3(screenViewModel, navigateModel, pendingResponse)
    }
}
