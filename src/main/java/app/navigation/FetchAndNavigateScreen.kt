/*
 * Follows the same sequence for a RapidFireViewModel: loading state, prefetch of the target
 * screen, and the result stored as the pending response. It then calls navigateTo with the next
 * screen type, reading the pending response back from the view model. Commands are delivered
 * through a ViewModelCallback created with the number 5.
 */
package app.navigation

import app.upload.ScreenPrefetcher

import com.renvobex.juleo.models.dataModels.action.NavigateToScreenModel
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.remote.ScreenResponseObject
import com.renvobex.juleo.models.dataModels.types.ScreenType
import app.navigation2.NavigationUtil

suspend fun FetchAndNavigateScreen(
    viewModel: RapidFireViewModel,
    navigateModel: NavigateToScreenModel,
    responseObject: ScreenResponseObject?
) {
    viewModel.setButtonState(ButtonState.LOADING)
    val prefetchedResponse =
        ScreenPrefetcher.prefetchScreen(
            navigateModel,
            responseObject
        )
    viewModel.pendingScreenResponse.value = prefetchedResponse
    NavigationUtil.navigateTo(
        ScreenType.getType(navigateModel.nextScreenType),
        viewModel.pendingScreenResponse.value,
        ViewModelCallback(viewModel, 5)
    )
}
