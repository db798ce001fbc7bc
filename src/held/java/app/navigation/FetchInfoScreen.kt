package app.navigation

import app.navigation2.NavigationEvent
import app.navigation2.NavigationUtil
import app.state.ScreenLoadingState
import app.location.TrackingUtils
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.models.dataModels.types.ScreenType
import kotlinx.coroutines.CoroutineScope

/**
 * Loads the info screen for the view model's current screen id and fills the view model's screen
 * state from the response.
 */
class FetchInfoScreen(
    private val viewModel: ScreenViewModel,
    private val showLoader: Boolean,
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            viewModel.setUiState(ScreenLoadingState.Loading)

            // With no screen id there is nothing to request, so the user goes to the splash
            // screen; the UI state stays Loading.
            if (viewModel.currentScreenId.isEmpty()) {
                viewModel.navigationEvents.value =
                    NavigationEvent(ScreenType.SPLASH_SCREEN.route)
                return
            }

            val r = viewModel.dataSource.getScreen(
                viewModel.currentScreenId,
                ScreenType.INFO_SCREEN.type,
            )
            when (r) {
                is JuleoResult.Success -> {
                    viewModel.screenResponseState.value = r.data
                    val map = (r.data)?.ui ?: emptyMap()

                    viewModel.uiModels = map
                    // The id from the response replaces the requested one and is used for the
                    // lookup below; a null id becomes an empty string.
                    viewModel.currentScreenId = r.data?.currentScreenId ?: ""

                    val uiModel = map[viewModel.currentScreenId]
                    val screenConfig = uiModel?.screenConfig
                    viewModel.screenConfig = screenConfig
                    TrackingUtils.setPublicTrackingData(screenConfig?.trackingData)
                    // The state is set to Loaded before infoScreenState is filled, even when no UI
                    // model matched the id.
                    viewModel.setUiState(ScreenLoadingState.Loaded)

                    viewModel.infoScreenState.value = uiModel?.infoScreen
                    if (showLoader)
                        viewModel.loadingFlowView.value = true
                }

                is JuleoResult.Error -> {
                    // The loader flag is set on both success and error, so it does not depend on
                    // the request's outcome.
                    if (showLoader)
                        viewModel.loadingFlowView.value = true
                    TrackingUtils.logApiError("/gw/ui/getscreen", r)
                    NavigationUtil.handleError(
                        r,
                        { viewModel.onForbiddenError() },
                        { viewModel.onUnAuthorizedError() },
                    )
                }
            }
        }
    }
