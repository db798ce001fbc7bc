/*
 * Runs as an extension of VerificationViewModel and writes into its state. It first sets the
 * loading state, then fetches the verification screen from userRepository. On success, it stores
 * the response, the ui models and the returned screen id, then uses that id to pick the config and
 * the screen; failures are passed to NavigationUtil.handleError.
 */
package app.navigation

import app.location.TrackingUtils
import app.navigation2.NavigationEvent
import app.navigation2.NavigationUtil
import app.textfield.LoadedState
import app.textfield.LoadingState
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.models.dataModels.types.ScreenType

// Loads the verification screen for the current screen id, or goes to the splash screen when there is none.
internal suspend fun VerificationViewModel.ScreenLoadContinuation() {
    setScreenState(LoadingState)

    // On this path, the screen state stays Loading while navigation moves to the splash route.
    if (currentScreenId.isEmpty()) {
        navigationEvent.value = NavigationEvent(
            ScreenType.SPLASH_SCREEN.route
        )
        return
    }

    when (val result = userRepository.getScreen(currentScreenId, ScreenType.VERIFICATION_SCREEN.type)) {
        is JuleoResult.Success -> {
            screenResponse.value = result.data
            uiModels = result.data?.ui ?: emptyMap()
            // The response's id replaces the requested one, becoming empty when absent, and is the
            // key for both lookups below.
            currentScreenId = result.data?.currentScreenId ?: ""

            screenConfig = uiModels[currentScreenId]?.screenConfig
            TrackingUtils.track(screenConfig?.trackingData)

            // The state is set to Loaded before verificationScreen is assigned.
            setScreenState(LoadedState)

            verificationScreen.value = uiModels[currentScreenId]?.verificationScreen
        }

        is JuleoResult.Error -> {
            // handleError receives setScreenState and a callback that posts navigation events; the
            // failure is also tracked under the request path.
            NavigationUtil.handleError(
                result,
                ::setScreenState
            ) { navigationEvent.value = it }
            TrackingUtils.trackError(
                "/gw/ui/getscreen",
                result
            )
        }
    }
}
