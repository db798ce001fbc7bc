/*
 * Loads the info screen for the view model's current screen id and stores the response, UI map,
 * screen config and info screen model on the view model. The view model's state is set to loading
 * first and to loaded only on success. An error leaves it loading and hands the failure to the
 * shared error handler. With no current id it redirects to the splash route instead of calling the
 * repository.
 */
package app.navigation

import app.navigation2.NavigationEvent
import app.navigation2.NavigationUtil
import app.textfield.LoadedState
import app.textfield.LoadingState
import app.location.TrackingUtils
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.models.dataModels.types.ScreenType
import kotlinx.coroutines.CoroutineScope

class FetchInfoScreen(
    private val viewModel: ScreenViewModel,
    private val showLoader: Boolean,
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            viewModel.state = LoadingState

            if (viewModel.currentScreenId.isEmpty()) {
                viewModel.clickNavCommand.value =
                    NavigationEvent(ScreenType.SPLASH_SCREEN.route)
                return
            }

            val r = viewModel.repository.getScreen(
                viewModel.currentScreenId,
                ScreenType.INFO_SCREEN.type,
            )
            when (r) {
                is JuleoResult.Success -> {
                    viewModel.screenResponse = r.data
                    val map = (r.data)?.ui ?: emptyMap()

                    viewModel.uiModels = map
                    // The id is replaced from the response before the lookup below, so the UI
                    // model is found under the id the server returns, or under an empty id when it
                    // returns none.
                    viewModel.currentScreenId = r.data?.currentScreenId ?: ""

                    val uiModel = map[viewModel.currentScreenId]
                    val screenConfig = uiModel?.screenConfig
                    viewModel.screenConfig = screenConfig
                    TrackingUtils.track(screenConfig?.trackingData)
                    viewModel.state = LoadedState

                    viewModel.infoScreen = uiModel?.infoScreen
                    // This is set on both success and error whenever the caller asked for the
                    // loader.
                    if (showLoader)
                        viewModel.loadingFlowView.value = true
                }

                is JuleoResult.Error -> {
                    if (showLoader)
                        viewModel.loadingFlowView.value = true
                    TrackingUtils.trackError("/gw/ui/getscreen", r)
                    NavigationUtil.handleError(
                        r,
                        ScreenEventHandler(viewModel, 0),
                        ScreenEventHandler(viewModel, 4),
                    )
                }
            }
        }
    }
