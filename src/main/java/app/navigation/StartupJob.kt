/*
 * Chooses the first screen at app start. With no stored access token preference, it fetches
 * walkthrough screens on the IO dispatcher and navigates to the walkthrough. If that fails, it
 * lets the navigation helper handle the error and records it for tracking. With a stored token, it
 * fetches the screen that follows the splash screen. Every outcome reaches the UI through the view
 * model's navigationCommand. The class also serves as a suspend function of a scope, which it
 * ignores.
 */
package app.navigation

import android.util.Log
import app.location.AnalyticsTracker
import app.location.TrackingUtils
import app.navigation2.NavigationUtil
import app.remote.calls.GetWalkthroughScreens
import app.remote.calls.LoginRepository
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.models.dataModels.types.ScreenType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StartupJob(
    private val viewModel: StatefulViewModel,
    private val accessToken: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val hasToken = AnalyticsTracker.getPreference("KEY_ACCESS_TOKEN")
        if (hasToken.isNullOrEmpty()) {
            val walkthroughRequest = GetWalkthroughScreens(LoginRepository())
            val result = withContext(Dispatchers.IO) {
                walkthroughRequest()
            }
            if (result is JuleoResult.Success) {
                val response = result.data
                NavigationUtil.navigateTo(ScreenType.WALKTHROUGH_SCREEN, response) { navCommand ->
                    viewModel.navigationCommand.value = navCommand
                }
                Log.i(viewModel.tag, "Navigating to WALKTHROUGH_SCREEN")
                // Returning here keeps the splash-screen fetch below from also running.
                return
            }
            if (result is JuleoResult.Error) {
                NavigationUtil.handleError(
                    result,
                    updateScreenState = { },
                    navigate = { navCommand ->
                        viewModel.navigationCommand.value = navCommand
                    }
                )
                TrackingUtils.trackError("/gw/ui/walkthrough", result)
            }
            // A result that is neither Success nor Error also ends here, without navigating.
            return
        }
        // Passes the constructor token (the deep-linked screen id), not the stored one; the command
        // for the fetched screen or for the error updates navigation.
        NavigationUtil.fetchNextScreen(
            screenType = ScreenType.SPLASH_SCREEN,
            response = null,
            screenId = accessToken,
            updateScreenState = { },
            callback = { error, _ ->
                viewModel.navigationCommand.value = error
            }
        )
    }
}
