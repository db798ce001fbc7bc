/*
 * Puts the button into LOADING, waits for ScreenPrefetcher to produce the next screen's response,
 * stores it in nextScreenResponse, then navigates to model.nextScreenType with it and publishes
 * the command.
 */
package app.navigation

import app.navigation2.NavigationUtil
import app.upload.ScreenPrefetcher
import com.renvobex.juleo.models.dataModels.action.NavigateToScreenModel
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.remote.ScreenResponseObject
import com.renvobex.juleo.models.dataModels.types.ScreenType

suspend fun CheckoutViewModel.loadScreenResponse(model: NavigateToScreenModel, response: ScreenResponseObject?) {
    setButtonState(ButtonState.LOADING)
    nextScreenResponse.value = ScreenPrefetcher.prefetchScreen(model, response)

    // Nothing in this function takes the button out of LOADING.
    NavigationUtil.navigateTo(ScreenType.getType(model.nextScreenType), nextScreenResponse.value) {
        navigationEvent.value = it
    }
}
