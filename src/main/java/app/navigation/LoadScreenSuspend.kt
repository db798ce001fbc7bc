/*
 * Asks NavigationUtil for the screen after the current one, using the manager's loaded response as
 * history. Screen state updates go to the manager's setScreenState. The result callback stores the
 * pending response and the command, then re-enables the button.
 */
package app.navigation

import com.renvobex.juleo.models.dataModels.components.ButtonState

import app.upload.NavListStore

import com.renvobex.juleo.models.dataModels.action.NavigateToScreenModel
import com.renvobex.juleo.models.dataModels.types.ScreenType
import app.navigation2.NavigationUtil

suspend fun loadScreenSuspend(currentActionModel: NavigateToScreenModel, manager: RapidFireViewModel, isRetry: Boolean = false) {
    // A null screen type, or one ScreenType.getType cannot resolve, falls back to INFO_SCREEN.
    val currentType: ScreenType =
        if (currentActionModel.currentScreenType != null)
            ScreenType.getType(currentActionModel.currentScreenType) ?: ScreenType.INFO_SCREEN
        else
            ScreenType.INFO_SCREEN

    val history = manager.screenResponse.value

    // Only a retry passes the stored navigation list; otherwise the list is null.
    val actionNavList = if (isRetry) NavListStore.getList() else null

    NavigationUtil.fetchNextScreen(
        currentType,
        history,
        actionNavList,
        updateScreenState = manager::setScreenState
    ) { command, response ->
        manager.pendingScreenResponse.value = response
        manager.dialogState.value = command
        manager.setButtonState(ButtonState.ENABLED)
    }
}
