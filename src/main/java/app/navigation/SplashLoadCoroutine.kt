package app.navigation

import app.ui.AppContextHolder
import app.location.AnalyticsTracker
import app.location.TrackingUtils
import app.navigation2.NavigationUtil
import app.notify.TokenRefresher
import app.remote.calls.GetWalkthroughScreens

import android.content.Context
import android.util.Log
import kotlinx.coroutines.CoroutineScope

import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.models.dataModels.types.ScreenType

/**
 * Load either walkthrough screen (if there is no access token) or load the splash
 * screen's associated screen object from the backend.
 */
class SplashLoadCoroutine(
    private val viewModel: SplashViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    /**
     * An absent or empty access token means a fresh user, who gets the walkthrough; otherwise the
     * token is refreshed and the splash's next screen is loaded.
     */
    suspend fun run() {
        val accessToken = AnalyticsTracker.getPreference("KEY_ACCESS_TOKEN")
        if (accessToken.isNullOrEmpty()) {
            // on success, show walkthrough
            when (val result = GetWalkthroughScreens(viewModel.walkthroughRepository)()) {
                is JuleoResult.Success -> {
                    // Stored before navigating so the destination can read the response from the
                    // view model.
                    viewModel.screenResponse = result.data
                    NavigationUtil.navigateTo(
                        ScreenType.WALKTHROUGH_SCREEN,
                        result.data,
                        ScreenStateLambda(viewModel, 0)
                    )
                    Log.i(viewModel.tag, "Navigating to WALKTHROUGH_SCREEN")
                }

                is JuleoResult.Error -> {
                    // Each branch passes CloseAction with its own index, 0 to 5, selecting which
                    // close behaviour applies at that point.
                    NavigationUtil.handleError(
                        result,
                        ScreenStateLambda(viewModel, 1),
                        ScreenStateLambda(viewModel, 2)
                    )

                    TrackingUtils.trackError("/gw/ui/walkthrough", result)
                }
            }
        } else {
            // Refreshes the token before the next-screen request is made.
            TokenRefresher.refresh(token = accessToken)
            loadSplash()
        }
    }

    // Loads the screen that follows the splash screen, passing along any stored deeplink.
    private suspend fun loadSplash() {
        // A missing deeplink is sent as an empty string rather than null.
        val deeplinkToken = AppContextHolder.getInstance().applicationContext!!
            .getSharedPreferences("default_prefs", Context.MODE_PRIVATE)
            .getString("deeplink", "") as String

        // No permission list is sent and the device info is updated; an empty deeplink still
        // reaches the request.
        when (val result = viewModel.userRepository.getNextScreen(
            ScreenType.SPLASH_SCREEN.type, emptyList(), deeplinkToken, true
        )) {
            is JuleoResult.Success -> {
                viewModel.screenResponse = result.data
                // The link is spent: later loads ask for the user's own next screen.
                AppContextHolder.getInstance().getSharedPreferences("default_prefs", Context.MODE_PRIVATE).edit().remove("deeplink").apply()
                NavigationUtil.navigateTo(
                    null,
                    result.data,
                    ScreenStateLambda(viewModel, 3)
                )
            }

            is JuleoResult.Error -> {
                NavigationUtil.handleError(
                    result,
                    ScreenStateLambda(viewModel, 4),
                    ScreenStateLambda(viewModel, 5)
                )

                TrackingUtils.trackError("/gw/ui/getnextscreen", result)
            }
        }
    }
}
