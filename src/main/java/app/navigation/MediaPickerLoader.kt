/*
 * Fetches the media picker screen for the view model's current screen id and applies it: the
 * response, its ui map, the new current id, the screen config and the media picker model are
 * stored, tracking is sent and the state switches to loaded. Errors are tracked and passed to
 * NavigationUtil.handleError, and when showLoading is set the dialog is marked dismissed on either
 * outcome.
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

class MediaPickerLoader(private val viewModel: MediaPickerViewModel,
                        private val showLoading: Boolean) {
    suspend fun load() {
        // Show Loading
        viewModel.setScreenState(LoadingState)
        val screenId = viewModel.currentScreenId
        // An empty id sends the user back to the splash screen without a request and leaves the
        // screen state at LoadingState.
        if (screenId.isEmpty()) {
            viewModel.dialogState.value = NavigationEvent(ScreenType.SPLASH_SCREEN.route)
            return // return to splash screen.
        }
        val response = viewModel.userRepository.getScreen(screenId, ScreenType.MEDIA_PICKER_SCREEN.type)
        when (response) {
            is JuleoResult.Success<*> -> {
                val screenResponseObject = response.data as ScreenResponseObject?
                viewModel.screenResponse.value = screenResponseObject
                // Set vm state
                viewModel.uiModels = screenResponseObject?.ui ?: mapOf()
                // Set Current Id
                viewModel.currentScreenId = screenResponseObject?.currentScreenId ?: ""
                // The lookup uses the id just taken from the response, not the one requested. A
                // null response leaves the map empty and the id blank, so the config and the media
                // model become null while the state still turns LoadedState.
                val uiModel = viewModel.uiModels[viewModel.currentScreenId]
                viewModel.screenConfig = uiModel?.screenConfig
                TrackingUtils.track(viewModel.screenConfig?.trackingData)
                viewModel.setScreenState(LoadedState)
                val mediaModel = uiModel?.mediaPickerScreen
                viewModel.mediaPickerScreen.value = mediaModel
                if (showLoading) {
                    viewModel.dialogDismissed.value = true
                }
            }

            is JuleoResult.Error -> {
                if (showLoading) {
                    viewModel.dialogDismissed.value = true
                }
                TrackingUtils.trackError("/gw/ui/getscreen", response)
                NavigationUtil.handleError(
                    response,
                    NavigationCallback2(viewModel, 0),
                    NavigationCallback2(viewModel, 1)
                )
            }
        }
    }
}
