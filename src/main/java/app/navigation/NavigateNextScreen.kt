/*
 * Moves the video call to the screen type named as next by the model. The button shows loading,
 * and a prefetched screen response is stored as pending and passed on. The returned command sets
 * the dialog state and re-enables the button.
 */
package app.navigation

import app.navigation2.NavigationUtil
import app.upload.ScreenPrefetcher
import com.renvobex.juleo.models.dataModels.action.NavigateToScreenModel
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.remote.ScreenResponseObject
import com.renvobex.juleo.models.dataModels.types.ScreenType

internal suspend fun VideoCallViewModel.navigateNextScreen(model: NavigateToScreenModel, screenResponse: ScreenResponseObject?) {
    buttonState.value = ButtonState.LOADING
    pendingScreenResponse.value = ScreenPrefetcher.prefetchScreen(model, screenResponse)

    NavigationUtil.navigateTo(
        type = ScreenType.getType(model.nextScreenType),
        response = pendingScreenResponse.value,
        command = { dialogState.value = it; buttonState.value = ButtonState.ENABLED }
    )
}
