/*
 * Shows a loading button, prefetches the next screen into the view model's currentScreen, then
 * navigates to the login screen with it, forwarding each navigation event to _navigationEvent.
 */
package app.navigation

import app.navigation2.NavigationUtil
import app.upload.ScreenPrefetcher
import com.renvobex.juleo.models.dataModels.action.NavigateToScreenModel
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.types.ScreenType

class LoginNavigator(private val viewModel: WalkthroughViewModel,
                     private val model: NavigateToScreenModel) {
    suspend fun navigate() {
        // Show loading icon on the button.
        viewModel._buttonState.value = ButtonState.LOADING
        // currentScreen is both the input and the output, so the prefetch result replaces the
        // previous screen.
        viewModel.currentScreen = ScreenPrefetcher.prefetchScreen(model, viewModel.currentScreen)
        NavigationUtil.navigateTo(ScreenType.LOGIN_SCREEN, viewModel.currentScreen) {
            viewModel._navigationEvent.value = it
        }
    }
}
