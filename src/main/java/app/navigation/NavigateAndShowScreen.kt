/*
 * Marks the button as loading, prefetches the next screen from the navigation model and the given
 * response, and stores the result as the pending response. It then navigates to the screen type
 * named by the model, passing that pending response and a ViewModelCallback of kind 5.
 */
package app.navigation

import app.navigation2.NavigationUtil
import app.upload.ScreenPrefetcher
import com.renvobex.juleo.models.dataModels.action.NavigateToScreenModel
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.remote.ScreenResponseObject
import com.renvobex.juleo.models.dataModels.types.ScreenType
import kotlinx.coroutines.CoroutineScope

class NavigateAndShowScreen(
    private val viewModel: RapidFireViewModel,
    private val model: NavigateToScreenModel,
    private val response: ScreenResponseObject?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.setButtonState(ButtonState.LOADING)
        viewModel.pendingScreenResponse.value = ScreenPrefetcher.prefetchScreen(model, response)
        NavigationUtil.navigateTo(
            ScreenType.getType(model.nextScreenType),
            viewModel.pendingScreenResponse.value,
            ViewModelCallback(viewModel, 5)
        )
    }
}
