package app.navigation

import app.dispatch.AppDispatchers
import app.location.AnalyticsTracker
import app.location.TrackingUtils
import app.navigation2.NavigationUtil
import app.remote.calls.DeleteAccountCall
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.models.dataModels.types.ScreenType
import kotlinx.coroutines.withContext

/**
 * Sets the button to loading before the call; success navigates to the walkthrough, failure
 * reports the error and re-enables the button.
 */
suspend fun LoungeViewModel.deleteAccount() {
    setButtonState(ButtonState.LOADING)
    val result = withContext(AppDispatchers.io) {
        DeleteAccountCall(
            actionQueue
        ).invoke()
    }
    if (result is JuleoResult.Success) {
        AnalyticsTracker.trackSuccess()
        NavigationUtil.navigateTo(
            newScreenType = ScreenType.WALKTHROUGH_SCREEN,
            payload = null,
            onStateTransition = { nextState ->
                stateTransitionHandler(nextState)
            }
        )
    }
    else if (result is JuleoResult.Error) {
        // Error handling may update either the error state or a dialog, depending on what the
        // handler decides.
        NavigationUtil.handleError(
            result,
            onError2 = { nextState ->
                setErrorState(nextState)
            },
            onDialogStateUpdateHandler = { dialogState ->
                setDialogState(dialogState)
            }
        )
        // Without this the button would stay in loading after a failed delete.
        setButtonState(ButtonState.ENABLED)
        TrackingUtils.trackError("/gw/api/deleteaccount", result)
    }
}
