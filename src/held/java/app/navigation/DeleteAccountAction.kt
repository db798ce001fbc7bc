package app.navigation

import app.location.AnalyticsTracker
import app.location.TrackingUtils
import app.navigation2.handleError
import app.navigation2.navigateTo
import app.remote.calls.DeleteAccountCall
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.models.dataModels.types.ScreenType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun deleteAccountAction(viewModel: QuestionnaireViewModel) {
    // LOADING is only reset on error; on success the screen is left through navigation instead.
    viewModel.setButtonState(ButtonState.LOADING)
    when (
        val result = withContext(
            Dispatchers.IO,
            DeleteAccountCall(viewModel.storage)
        )
    ) {
        is JuleoResult.Success -> {
            // The deletion is tracked before navigating so the event is sent while this screen is
            // still active.
            AnalyticsTracker.trackEvent()
            navigateTo(ScreenType.WALKTHROUGH_SCREEN, null) {
                viewModel.setActionInProgress(it)
            }
        }

        is JuleoResult.Error -> {
            handleError(result, { viewModel.setActionInProgress(it) }, { viewModel.setLoading(it) })
            viewModel.setButtonState(ButtonState.ENABLED)
            TrackingUtils.trackError("/gw/api/deleteaccount", result)
        }
    }
}
