/*
 * Loads the lounge screen for the view model's current screen id and applies the result to that
 * view model. It sets the loading state first. Without a screen id it shows the splash overlay and
 * stops, leaving the state loading. On success it stores the response, models, screen id and
 * config, tracks the screen and runs its configured action, then marks it loaded and publishes the
 * lounge screen. Errors are passed to NavigationUtil with two state update lambdas and tracked.
 */
package app.navigation

import android.content.Context
import app.location.TrackingUtils
import app.navigation2.NavigationUtil
import app.navigation2.NavigationEvent
import app.textfield.LoadedState
import app.textfield.LoadingState
import com.renvobex.juleo.models.dataModels.action.action
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.models.dataModels.types.ScreenType

internal class LoungeScreenLoader(
    private val viewModel: LoungeViewModel,
    private val context: Context,
) {

    suspend operator fun invoke() {

        viewModel.setScreenState(LoadingState)

        if (viewModel.currentScreenId.isEmpty()) {
            viewModel.overlay.value = NavigationEvent(ScreenType.SPLASH_SCREEN.route)
            return
        }

        val result = viewModel.actionQueue.getScreen(
            viewModel.currentScreenId,
            ScreenType.LOUNGE_SCREEN.type
        )

        if (result is JuleoResult.Success) {

            viewModel.screenResponse.value = result.data

            viewModel.uiModels = result.data?.ui ?: emptyMap()

            // A response without a screen id leaves an empty id, so the model lookup below uses
            // the empty key.
            viewModel.currentScreenId = result.data?.currentScreenId.orEmpty()

            val loungeUiModel = viewModel.uiModels[viewModel.currentScreenId]

            viewModel.screenConfig = loungeUiModel?.screenConfig
            TrackingUtils.track(viewModel.screenConfig?.trackingData)

            // The screen's configured action is run before the state becomes loaded and the lounge
            // screen is set.
            viewModel.screenConfig?.action?.let { viewModel.performClickAction(action(it, null), context) }

            viewModel.setScreenState(LoadedState)
            viewModel.loungeScreen.value = loungeUiModel?.loungeScreen

        } else if (result is JuleoResult.Error) {

            // The error state is shown, or for an invalid session the walkthrough opens.
            NavigationUtil.handleError(
                result,
                StateUpdateLambda(viewModel, 0),
                StateUpdateLambda(viewModel, 1)
            )

            // Tracking
            TrackingUtils.trackError("/gw/ui/getscreen", result)
        }
    }
}
