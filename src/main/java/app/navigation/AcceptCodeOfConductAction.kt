/*
 * Sends the code-of-conduct acceptance through the owner's repository and routes the result:
 * success navigates to the given screen, while failure passes the error to NavigationUtil,
 * re-enables the button and records it for tracking. The button stays in LOADING for the whole
 * request.
 */
package app.navigation

import app.location.TrackingUtils
import app.navigation2.NavigationUtil
import com.renvobex.juleo.models.dataModels.action.NavigateToScreenModel
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AcceptCodeOfConductAction(private val owner: ScreenViewModel, private val navigateModel: NavigateToScreenModel) {
    suspend fun execute() {
        owner.buttonState = ButtonState.LOADING

        // The repository call runs on the IO dispatcher, so the calling coroutine suspends and its
        // thread is not blocked.
        val requestResponse = withContext(Dispatchers.IO) {
            owner.repository.acceptCodeOfConduct()
        }

        when (requestResponse) {
            is JuleoResult.Success -> {
                owner.navigateToScreen(navigateModel, false)
            }

            is JuleoResult.Error -> {
                NavigationUtil.handleError(requestResponse, ScreenEventHandler(owner, 0), ScreenEventHandler(owner, 4))
                owner.buttonState = ButtonState.ENABLED
                TrackingUtils.trackError("/gw/api/acceptcodeofconduct", requestResponse)
            }
        }
    }
}
