package app.navigation

import app.navigation2.NavigationUtil
import app.location.AnalyticsTracker
import app.location.TrackingUtils
import app.textfield.ScreenState
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.models.dataModels.types.ScreenType
import kotlinx.coroutines.withContext

/**
 * Sets the button to loading, runs the delete off the calling dispatcher and routes the result to
 * error handling or to the walkthrough screen.
 */
suspend fun deleteAccountCoroutine(viewModel: ScreenViewModel2) {

    viewModel.setButtonState(ButtonState.LOADING)
    when (val result = withContext(f9.W_2.b) { viewModel.stateHolder.deleteAccount() }) {
        is JuleoResult.Error -> {
            NavigationUtil.handleError(
                result,
                { viewModel.setButtonState(ButtonState.ENABLED) },
                { viewModel.setScreenState(ScreenState.Error) }
            )

            // Re-enabled here as well as in the error callback, so the button recovers whichever
            // callback handleError invokes.
            viewModel.setButtonState(ButtonState.ENABLED)
            TrackingUtils.trackError("/gw/api/deleteaccount",result)
        }

        is JuleoResult.Success -> {
            // Analytics identity is reset before leaving for the walkthrough, so later events are
            // not tied to the deleted account.
            AnalyticsTracker.reset()
            NavigationUtil.navigateTo(
                screenType = ScreenType.WALKTHROUGH_SCREEN,
                navigationType = null,
                onComplete = { viewModel.setButtonState(ButtonState.ENABLED) },
            )
        }

    }
}
