/*
 * Deletes the account for the lounge view model. The button shows loading while the deletion runs
 * on the IO dispatcher. On success the analytics session is cleared and the app goes to the
 * walkthrough screen. On error the shared handler takes over, the button is enabled again and the
 * failure is tracked.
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

suspend fun LoungeViewModel.deleteAccount() {
    setButtonState(ButtonState.LOADING)
    val result = withContext(Dispatchers.IO) {
        actionQueue.deleteAccount()
    }
    if (result is JuleoResult.Success) {
        AnalyticsTracker.clearSession()
        NavigationUtil.navigateTo(
            ScreenType.WALKTHROUGH_SCREEN,
            null,
            StateUpdateLambda(this, 1)
        )
    }
    else if (result is JuleoResult.Error) {
        NavigationUtil.handleError(
            result,
            StateUpdateLambda(this, 0),
            StateUpdateLambda(this, 1)
        )
        setButtonState(ButtonState.ENABLED)
        TrackingUtils.trackError("/gw/api/deleteaccount", result)
    }
}
