/*
 * Asks the navigation helper for the screen after the current one, passing the view model's screen
 * response and, only when moving forward, the stored navigation list. Its callback saves the
 * response as pending, publishes the command through the dialog state and re-enables the button.
 */
package app.navigation

import app.upload.NavListStore
import com.renvobex.juleo.models.dataModels.components.ButtonState
import app.navigation2.NavigationUtil
import com.renvobex.juleo.models.dataModels.action.NavigateToScreenModel
import com.renvobex.juleo.models.dataModels.types.ScreenType
import kotlinx.coroutines.CoroutineScope

class LoadScreenByType(
    private val navigateToScreen: NavigateToScreenModel,
    private val viewModel: MediaPickerViewModel,
    private val forward: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val currentScreenType = navigateToScreen.currentScreenType
        // A null type, or one that getType does not resolve, falls back to the media picker
        // screen.
        val sType = if (currentScreenType != null) ScreenType.getType(currentScreenType) ?: ScreenType.MEDIA_PICKER_SCREEN else ScreenType.MEDIA_PICKER_SCREEN

        NavigationUtil.fetchNextScreen(
            sType,
            viewModel.getScreenResponse(),
            if (forward) NavListStore.getList() else null,
            updateScreenState = viewModel::setScreenState
        ) { command, response ->
            viewModel.pendingResponse.value = response
            viewModel.dialogState.value = command
            viewModel.setButtonState(ButtonState.ENABLED)
        }
    }
}
