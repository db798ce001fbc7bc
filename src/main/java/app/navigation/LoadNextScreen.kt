/*
 * Puts the button into loading and prefetches the next screen described by the navigation model.
 * It stores the result as the view model's pending response, then navigates to the next screen
 * type with it and publishes the resulting command through the dialog state.
 */
package app.navigation

import app.upload.ScreenPrefetcher
import app.navigation2.NavigationUtil
import com.renvobex.juleo.models.dataModels.action.NavigateToScreenModel
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.remote.ScreenResponseObject
import com.renvobex.juleo.models.dataModels.types.ScreenType
import kotlinx.coroutines.CoroutineScope

class LoadNextScreen(
    private val viewModel: MediaPickerViewModel,
    private val navigateToScreen: NavigateToScreenModel,
    private val screenResponse: ScreenResponseObject?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.setButtonState(ButtonState.LOADING)
        val res = ScreenPrefetcher.prefetchScreen(navigateToScreen, screenResponse)
        viewModel.pendingResponse.value = res
        NavigationUtil.navigateTo(
            ScreenType.getType(navigateToScreen.nextScreenType),
            viewModel.pendingResponse.value
        ) { viewModel.dialogState.value = it }
    }
}
