package app.navigation

import app.location.TrackingUtils
import app.navigation2.NavigationEvent
import app.navigation2.NavigationUtil
import app.textfield.LoadedState
import app.textfield.LoadingState
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.models.dataModels.types.ScreenType

/**
 * Loads the email screen for the view model's current screen id and fills the view model from the
 * response; without a screen id the user goes back to the splash screen.
 */
class LoadEmailScreenTask(
    private val viewModel: EmailViewModel
) {
    suspend fun run() {
        viewModel.setScreenState(LoadingState)
        if (viewModel.currentScreenId.isEmpty()) {
            viewModel.navigationEvents.value = NavigationEvent(ScreenType.SPLASH_SCREEN.route)
            return
        }
        when (val result = viewModel.repository.getScreen(viewModel.currentScreenId, ScreenType.EMAIL_SCREEN.type)) {
            is JuleoResult.Success -> {
                val response = result.data
                viewModel._screenResponse.value = response
                viewModel.uiModels = response?.ui ?: emptyMap()
                viewModel.currentScreenId = response?.currentScreenId ?: ""
                val model = viewModel.uiModels[viewModel.currentScreenId]
                viewModel.screenConfig = model?.screenConfig
                viewModel.emailConfig = model?.emailScreen?.emailConfig
                TrackingUtils.track(viewModel.screenConfig?.trackingData)
                viewModel._emailScreen.value = model?.emailScreen
                viewModel.setScreenState(LoadedState)
            }

            is JuleoResult.Error -> {
                NavigationUtil.handleError(
                    result,
                    viewModel::setScreenState
                ) { viewModel.navigationEvents.value = it }
                TrackingUtils.trackError("/gw/ui/getscreen", result)
            }
        }
    }
}
