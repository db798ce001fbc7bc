/*
 * Prefetches the next screen while the button shows LOADING and stores the result in
 * pendingScreenResponse. It then navigates to the screen type named by the model, posting the
 * produced navigation event to navigationEvents.
 */
package app.navigation

import app.navigation2.NavigationUtil
import app.upload.ScreenPrefetcher
import com.renvobex.juleo.models.dataModels.action.NavigateToScreenModel
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.types.ScreenType

suspend fun loadScreenContinuation(model: NavigateToScreenModel, screenViewModel: QuestionnaireViewModel) {
    screenViewModel.setButtonState(ButtonState.LOADING)
    screenViewModel.pendingScreenResponse.value = ScreenPrefetcher.prefetchScreen(model, screenViewModel.getScreenResponse())
    NavigationUtil.navigateTo(
        ScreenType.getType(model.nextScreenType),
        screenViewModel.pendingScreenResponse.value
    ) { screenViewModel.navigationEvents.value = it }
}
