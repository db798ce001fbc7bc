/*
 * Resolves a screen type from the model and asks NavigationUtil for the next screen; the callback
 * stores the response, publishes the navigation command and re-enables the button.
 */
package app.navigation

import app.navigation2.NavigationUtil
import com.renvobex.juleo.models.dataModels.action.NavigateToScreenModel
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.types.ScreenType

suspend fun CheckoutViewModel.navigateToCheckoutScreen(model: NavigateToScreenModel) {
    // A null currentScreenType falls back to CHECKOUT_SCREEN.
    val nextScreenType = model.currentScreenType?.let { ScreenType.getType(it) } ?: ScreenType.CHECKOUT_SCREEN
    NavigationUtil.fetchNextScreen(nextScreenType, getScreenResponse(), updateScreenState = ::setCheckoutState) { command, response ->
        nextScreenResponse.value = response
        navigationEvent.value = command
        setButtonState(ButtonState.ENABLED)
    }
}
