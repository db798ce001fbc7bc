/*
 * Deletes the user's account through the view model's repository on Dispatchers.IO and routes the
 * outcome: success clears the analytics session and navigates to the walkthrough screen, while an
 * error goes to NavigationUtil's error handling, re-enables the button and is tracked.
 */
package app.navigation

import app.location.AnalyticsTracker
import app.location.TrackingUtils
import app.navigation2.NavigationUtil
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.models.dataModels.types.ScreenType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AccountDeleter(private val viewModel: ScreenViewModel) {
    suspend fun deleteAccount() {
        // The button shows loading for the whole request, and only the error branch sets it back,
        // so on success it stays LOADING while navigation happens.
        viewModel.buttonState = ButtonState.LOADING
        val response = withContext(Dispatchers.IO) {
            viewModel.repository.deleteAccount()
        }
        when (response) {
            is JuleoResult.Success<*> -> {
                AnalyticsTracker.clearSession()
                NavigationUtil.navigateTo(ScreenType.WALKTHROUGH_SCREEN, null, ScreenEventHandler(viewModel, 4))
            }

            is JuleoResult.Error -> {
                NavigationUtil.handleError(
                    response,
                    ScreenEventHandler(viewModel, 0),
                    ScreenEventHandler(viewModel, 4)
                )
                viewModel.buttonState = ButtonState.ENABLED
                TrackingUtils.trackError("/gw/api/deleteaccount", response)
            }
        }
    }
}
