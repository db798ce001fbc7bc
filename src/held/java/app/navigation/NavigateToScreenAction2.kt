package app.navigation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

import com.renvobex.juleo.models.dataModels.action.NavigateToScreenModel

/**
 * The response copy is made before launching, so it holds the current screen data with only
 * nextScreenId replaced; a null screenResponse passes null on.
 */
private fun NavigateToScreenAction2(
    activeViewModel: ScreenViewModel5,
    screenModel: NavigateToScreenModel
) {
    var updatedScreenResponseObject =
        activeViewModel.screenResponse.value?.copy(nextScreenId = screenModel.nextScreenId)
    activeViewModel.viewModelScope.launch {
        LoadScreenCoroutine2(activeViewModel, screenModel, updatedScreenResponseObject)
    }
}
