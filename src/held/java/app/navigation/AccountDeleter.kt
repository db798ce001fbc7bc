package app.navigation

import app.location.AnalyticsTracker
import app.location.TrackingUtils
import app.navigation2.NavigationUtil
import app.remote.calls.DeleteAccountCall
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.models.dataModels.types.ScreenType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AccountDeleter(private val viewModel: ScreenViewModel) {
    /**
     * The button shows loading until the call returns; on success it stays loading while
     * navigating away.
     */
    suspend fun deleteAccount() {
        viewModel.setButtonState(ButtonState.LOADING)
        val response = withContext(Dispatchers.IO) {
            DeleteAccountCall(viewModel.eventBus)
        }
        when (response) {
            is JuleoResult.Success<*> -> {
                // The analytics session is cleared only after the server confirms deletion.
                AnalyticsTracker.clearSession()
                NavigationUtil.navigateTo(ScreenType.WALKTHROUGH_SCREEN,  null, viewModelCallBack = {
                    viewModel.busy = false
                })
            }

            is JuleoResult.Error -> {
                NavigationUtil.handleError(
                    error = response,
                    viewModelCallBack = {
                        viewModel.busy = false
                    },
                    messageCallBack = {
                        viewModel.setButtonState(ButtonState.ENABLED)
                    }
                )
                // Re-enabled here as well as in the message callback, so the button is restored
                // whichever path the error handler takes.
                viewModel.setButtonState(ButtonState.ENABLED)
                TrackingUtils.trackApiError("/gw/api/deleteaccount", response)
            }
        }
    }
}
