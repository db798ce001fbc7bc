/*
 * Marks the button as loading, prefetches the next screen from the navigation model and the
 * current response, and navigates to the model's next screen type with that response.
 */
package app.navigation

import app.navigation2.NavigationUtil
import app.upload.ScreenPrefetcher
import com.renvobex.juleo.models.dataModels.action.NavigateToScreenModel
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.remote.ScreenResponseObject
import com.renvobex.juleo.models.dataModels.types.ScreenType

suspend fun loadScreenCoroutine3(
    viewModel: ScreenViewModel,
    model: NavigateToScreenModel,
    currentScreenResponse: ScreenResponseObject?,
) {
    // Find next screen and then launch navigation
    viewModel.buttonState = ButtonState.LOADING
    val screenResponse = ScreenPrefetcher.prefetchScreen(model, currentScreenResponse)
    // Stored before navigating, since navigateTo reads the response back from the view model.
    viewModel.pendingScreenResponse = screenResponse
    NavigationUtil.navigateTo(
        ScreenType.getType(model.nextScreenType),
        viewModel.pendingScreenResponse,
        ScreenEventHandler(viewModel, 14)
    )
}
