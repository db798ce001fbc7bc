/*
 * Sets the button of the VideoKycViewModel to loading and prefetches the target screen from the
 * navigation model and the given response. It stores the result as the pending response and then
 * navigates to the next screen type. Each navigation command that navigateTo emits is written into
 * the view model's dialogState.
 */
package app.navigation

import app.upload.ScreenPrefetcher

import com.renvobex.juleo.models.dataModels.action.NavigateToScreenModel
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.remote.ScreenResponseObject
import com.renvobex.juleo.models.dataModels.types.ScreenType
import app.navigation2.NavigationUtil

suspend fun FetchAndNavigateLoader(
    viewModel: VideoKycViewModel,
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
        viewModel.pendingScreenResponse.value
    ) { viewModel.dialogState.value = it }
}
