/*
 * Loads the checkout screen definition from the repository and publishes its UI model, screen
 * config and checkout content on the CheckoutViewModel. Checkout state moves from loading to
 * loaded, or to a general error.
 */
package app.navigation

import app.location.TrackingUtils
import app.navigation2.NavigationEvent
import app.textfield.LoadedState
import app.textfield.LoadingState
import app.textfield.ErrorState2
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.models.dataModels.types.ErrorType
import com.renvobex.juleo.models.dataModels.types.ScreenType

suspend fun checkoutScreenLoadAction(viewModel: CheckoutViewModel) {
    viewModel.setCheckoutState(LoadingState)
    // With no screen id, the flow redirects to splash and leaves the state at LoadingState.
    if (viewModel.currentScreenId.isEmpty()) {
        viewModel.navigationEvent.value = NavigationEvent(ScreenType.SPLASH_SCREEN.route)
        return
    }
    when (val result = viewModel.repository.getScreen(
        viewModel.currentScreenId,
        ScreenType.CHECKOUT_SCREEN.type
    )) {
        is JuleoResult.Success -> {
            viewModel.screenResponse.value = result.data
            viewModel.uiModels = result.data?.ui.orEmpty()

            // The id returned in the response, not the requested one, selects the UI model. A null
            // or missing entry gives a null config and a null checkoutScreen but still reaches
            // LoadedState.
            viewModel.currentScreenId = result.data?.currentScreenId.orEmpty()
            val uiModel = viewModel.uiModels[viewModel.currentScreenId]
            viewModel.screenConfig = uiModel?.screenConfig

            TrackingUtils.track(viewModel.screenConfig?.trackingData)

            viewModel.checkoutScreen.value = uiModel?.checkoutScreen

            viewModel.setCheckoutState(LoadedState)
        }

        is JuleoResult.Error -> {
            TrackingUtils.trackError("/gw/ui/getscreen", result)
            viewModel.setCheckoutState(ErrorState2(ErrorType.GENERAL))
        }
    }
}
