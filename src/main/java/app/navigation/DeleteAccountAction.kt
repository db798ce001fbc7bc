/*
 * Deletes the account on the IO dispatcher while the button shows LOADING. Success navigates to
 * the walkthrough screen. Failure reports the error, re-enables the button and tracks the call.
 */
package app.navigation

import app.navigation2.NavigationUtil

import app.location.AnalyticsTracker
import app.location.TrackingUtils
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.models.dataModels.types.ScreenType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun deleteAccountAction(viewModel: QuestionnaireViewModel) {
    // On success the button is never reset, because navigation replaces the screen.
    viewModel.setButtonState(ButtonState.LOADING)
    when (
        val result = withContext(Dispatchers.IO) {
            viewModel.storage.deleteAccount()
        }
    ) {
        is JuleoResult.Success -> {
            // The stored session is cleared before navigating to the walkthrough.
            AnalyticsTracker.clearSession()
            NavigationUtil.navigateTo(ScreenType.WALKTHROUGH_SCREEN, null) {
                viewModel.navigationEvents.value = it
            }
        }

        is JuleoResult.Error -> {
            NavigationUtil.handleError(result, viewModel::setScreenState) { viewModel.navigationEvents.value = it }
            // After a failure the button becomes ENABLED whatever its earlier state was.
            viewModel.setButtonState(ButtonState.ENABLED)
            TrackingUtils.trackError("/gw/api/deleteaccount", result)
        }
    }
}
