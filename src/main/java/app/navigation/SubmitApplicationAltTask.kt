/*
 * Submits the application through the media picker view model's user repository and shows the
 * button as loading while it runs. On success it navigates to the given screen. On an error it
 * passes the result to NavigationUtil with two NavigationCallback2 handlers, built with 0 and 1,
 * re-enables the button and tracks the error against the submit endpoint. Any other result leaves
 * the button loading.
 */
package app.navigation

import com.renvobex.juleo.models.dataModels.action.NavigateToScreenModel
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import app.navigation2.NavigationUtil
import app.location.TrackingUtils

class SubmitApplicationAltTask(
    private val viewModel: MediaPickerViewModel,
    private val model: NavigateToScreenModel
) {

    suspend fun run() {

        viewModel.setButtonState(ButtonState.LOADING)

        val result = viewModel.userRepository.submitApplication()

        when (result) {

            is JuleoResult.Success -> {
                viewModel.navigateToScreen(model, true)
            }

            is JuleoResult.Error -> {

                NavigationUtil.handleError(
                    result,
                    NavigationCallback2(viewModel, 0),
                    NavigationCallback2(viewModel, 1)
                )

                viewModel.setButtonState(ButtonState.ENABLED)
                TrackingUtils.trackError("/gw/api/submitapplication", result)
            }

            else -> Unit
        }
    }
}
