/*
 * Loads the walkthrough screens and moves the view model's UI state from LoadingState to either
 * LoadedState or ErrorState2. The fetch runs on the IO dispatcher. On success the response becomes
 * the current screen, and the ui entry keyed by its currentScreenId is looked up and tracked. The
 * walkthrough content is written before LoadedState is set, so it is already present when that
 * state appears.
 */
package app.navigation

import app.location.TrackingUtils
import app.remote.calls.GetWalkthroughScreens
import app.textfield.ErrorState2
import app.textfield.LoadedState
import app.textfield.LoadingState
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.models.dataModels.remote.ScreenResponseObject
import com.renvobex.juleo.models.dataModels.types.ErrorType
import com.renvobex.juleo.models.dataModels.types.ScreenType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadWalkthroughAction(private val viewModel: WalkthroughViewModel) {
    suspend fun execute() {
        viewModel._uiState.value = LoadingState

        val requestResponse = withContext(Dispatchers.IO) {
            GetWalkthroughScreens(viewModel.analytics)()
        }

        when (requestResponse) {
            is JuleoResult.Success -> {
                viewModel.apply {
                    this.currentScreen = requestResponse.data as? ScreenResponseObject
                    val walkthroughScreenModel =
                        (requestResponse.data as? ScreenResponseObject)?.ui?.getOrDefault((requestResponse.data as? ScreenResponseObject)?.currentScreenId, null)
                    TrackingUtils.track(walkthroughScreenModel?.screenConfig?.trackingData)
                    val walkthroughScreenModel1 = walkthroughScreenModel?.walkthroughScreen

                    this._uiState.value = if (walkthroughScreenModel1 != null) {
                        this._walkthroughScreen.value = walkthroughScreenModel1
                        LoadedState
                    } else {
                        // A successful call that has no walkthrough content is still tracked as an
                        // error and shown as a general error.
                        TrackingUtils.trackError("/gw/ui/walkthrough", JuleoResult.Error(Exception("unable_to_find_screen_config_from_screen_id: ${ScreenType.WALKTHROUGH_SCREEN.type}")))
                        ErrorState2(ErrorType.GENERAL)
                    }
                }
            }

            is JuleoResult.Error -> {
                TrackingUtils.trackError("/gw/ui/walkthrough", requestResponse)
                viewModel._uiState.value = ErrorState2(ErrorType.GENERAL)
            }
        }
    }
}
