/*
 * Moves the e-mail view model to the next screen: the button goes to loading, a prefetched
 * response is stored as pending, then navigation runs.
 */
package app.navigation

import app.navigation2.NavigationUtil
import app.upload.ScreenPrefetcher
import com.renvobex.juleo.models.dataModels.action.NavigateToScreenModel
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.remote.ScreenResponseObject
import com.renvobex.juleo.models.dataModels.types.ScreenType

internal suspend fun loadScreenCoroutine2(
    viewModel: EmailViewModel,
    model: NavigateToScreenModel,
    response: ScreenResponseObject?,
) {
    viewModel.setButtonState(ButtonState.LOADING)
    viewModel._pendingScreenResponse.value =
        ScreenPrefetcher.prefetchScreen(model, response)
    // Reads the pending value just stored, so the prefetch must finish first; each emitted command
    // goes to navigationEvents.
    NavigationUtil.navigateTo(
        ScreenType.getType(model.nextScreenType),
        viewModel._pendingScreenResponse.value
    ) { viewModel.navigationEvents.value = it }
}
