/*
 * Loads the login screen definition on the IO dispatcher and applies it to the login view model,
 * after first setting LoadingState. On success, the response, its UI models and the current screen
 * id are applied in that order. On error, NavigationUtil.handleError gets the screen-state setter
 * and a callback that publishes dialog events.
 */
package app.navigation

import app.location.TrackingUtils
import app.navigation2.NavigationUtil
import app.textfield.LoadingState
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.models.dataModels.remote.ScreenResponseObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadScreenAction(
    private val viewModel: LoginViewModel
){
    suspend fun run() {
        viewModel.setScreenState(LoadingState)
        when (val result = withContext(Dispatchers.IO) { viewModel.helper.getLoginScreen() }) {
            is JuleoResult.Success -> {
                viewModel._screenResponse.value = result.data as ScreenResponseObject?

                val uiModels = (result.data as ScreenResponseObject?)?.ui
                val currentScreenId = (result.data as ScreenResponseObject?)?.currentScreenId
                // Each UI model is merged into the existing map, so a repeated key takes the value
                // from the response and keys absent from the response are kept.
                uiModels?.forEach { (key, value) ->
                    viewModel.setUiModels(viewModel.getUiModels() + (key to value))
                }
                viewModel.showScreen(currentScreenId)
            }

            is JuleoResult.Error -> {
                NavigationUtil.handleError(
                    result,
                    viewModel::setScreenState
                ) { viewModel._dialogEvent.value = it }
                TrackingUtils.trackError("/gw/ui/login", result)
            }
        }
    }
}
