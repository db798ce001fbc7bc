/*
 * Deletes the user's account on the IO dispatcher while the button shows loading. On an error, the
 * result goes to the navigation utility's error handler with two callbacks bound to the view
 * model, the button is re-enabled and the error is tracked. On success, the analytics session is
 * cleared and the walkthrough screen opens.
 */
package app.navigation

import app.navigation2.NavigationUtil
import app.location.AnalyticsTracker
import app.location.TrackingUtils
import app.textfield.ScreenState
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.models.dataModels.types.ScreenType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun deleteAccountCoroutine(viewModel: MediaPickerViewModel) {

    viewModel.setButtonState(ButtonState.LOADING)
    when (val result = withContext(Dispatchers.IO) { viewModel.userRepository.deleteAccount() }) {
        is JuleoResult.Error -> {
            NavigationUtil.handleError(
                result,
                NavigationCallback2(viewModel, 0),
                NavigationCallback2(viewModel, 1)
            )

            viewModel.setButtonState(ButtonState.ENABLED)
            TrackingUtils.trackError("/gw/api/deleteaccount",result)
        }

        is JuleoResult.Success -> {
            AnalyticsTracker.clearSession()
            // On success the button is re-enabled only inside this navigation callback, which also
            // stores the command it receives as the dialog state.
            NavigationUtil.navigateTo(ScreenType.WALKTHROUGH_SCREEN, null) {
                viewModel.dialogState.value = it
                viewModel.setButtonState(ButtonState.ENABLED)
            }
        }

    }
}
