package app.navigation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

import com.renvobex.juleo.models.dataModels.action.NavigateToScreenModel

/**
 * The response copy is made before launching, so it holds the current screen data with only
 * currentScreenId replaced; a null screenResponse passes null on.
 */
internal fun NavigateToScreenAction2(
    activeViewModel: EmailViewModel,
    screenModel: NavigateToScreenModel
) {
    var updatedScreenResponseObject =
        activeViewModel._screenResponse.value?.copy(currentScreenId = screenModel.nextScreenId)
    activeViewModel.viewModelScope.launch {
        loadScreenCoroutine2(activeViewModel, screenModel, updatedScreenResponseObject)
    }
}
