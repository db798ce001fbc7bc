/*
 * Fetches the home screen from the repository and stores its parts on the HomeViewModel. The UI
 * state moves to loading first. With no saved home screen id, it sends navigation to the splash
 * route and makes no request. On success it stores the response, its ui map and the new current
 * screen id. The map entry for that id then supplies the screen config and the home screen model
 * before the state becomes loaded.
 */
package app.navigation

import app.location.TrackingUtils
import app.navigation2.NavigationEvent
import app.navigation2.NavigationUtil
import app.textfield.LoadedState
import app.textfield.LoadingState
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.models.dataModels.remote.ScreenResponseObject
import com.renvobex.juleo.models.dataModels.types.ScreenType

internal suspend fun loadScreen(viewModel: HomeViewModel, showLoading: Boolean) {
    viewModel.uiState.value = LoadingState
    val currentScreenId = viewModel.homeScreenId
    if (currentScreenId.isEmpty()) {
        viewModel.navigationEvent.value =
            NavigationEvent(ScreenType.SPLASH_SCREEN.route)
        return
    }
    when (
        val result =
            viewModel.userRepository.getScreen(
                currentScreenId,
                ScreenType.HOME_SCREEN.type
            )
    ) {
        is JuleoResult.Success -> {
            viewModel.screenResponseState = result.data as ScreenResponseObject?
            viewModel.screenUiMap =
                (result.data as ScreenResponseObject?)?.ui ?: emptyMap()
            // The id comes from the response, so later loads use the screen the server now marks
            // as current. A missing id becomes empty, which sends the next load to the splash
            // screen.
            viewModel.homeScreenId =
                (result.data as ScreenResponseObject?)?.currentScreenId ?: ""
            val screenMapEntry =
                viewModel.screenUiMap[viewModel.homeScreenId]
            viewModel.screenConfig = screenMapEntry?.screenConfig
            TrackingUtils.track(viewModel.screenConfig?.trackingData)
            viewModel.uiState.value = LoadedState
            val loadSuccessMessage = screenMapEntry?.homeScreen
            viewModel.homeScreenModel.value = loadSuccessMessage
            if (showLoading) {
                viewModel.isLoading.value = true
            }
        }

        is JuleoResult.Error -> {
            if (showLoading) {
                viewModel.isLoading.value = true
            }
            NavigationUtil.handleError(
                result = result,
                updateScreenState = StateSetterLambda(viewModel, 0),
                navigate = StateSetterLambda(viewModel, 1)
            )
            TrackingUtils.trackError("/gw/ui/getscreen", result)
        }
    }
}
