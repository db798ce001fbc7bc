/*
 * Fetches the screen after the current one. The callback stores the response as pending before it
 * publishes the command on the click command state, so an observer of the command already finds
 * the response.
 */
package app.navigation

import app.navigation2.NavigationUtil
import app.upload.NavListStore
import com.renvobex.juleo.models.dataModels.action.NavigateToScreenModel
import com.renvobex.juleo.models.dataModels.types.ScreenType

suspend fun navigateToScreenCoroutine5(model: NavigateToScreenModel, viewModel: ScreenViewModel, shouldAddToStack: Boolean) {

    // A null current screen type falls back to INFO_SCREEN.
    val currentScreenType = model.currentScreenType?.let { ScreenType.getType(it) } ?: ScreenType.INFO_SCREEN
    val currentScreenResponse = viewModel.screenResponse

    // Null unless the screen should be added to the stack.
    val screenNavigationList = if (shouldAddToStack) NavListStore.getList() else null

    // Launch navigation; the screen id and preview flag keep their default values
    NavigationUtil.fetchNextScreen(
        currentScreenType,
        currentScreenResponse,
        screenNavigationList,
        updateScreenState = ScreenEventHandler(viewModel, 13),
        callback = { command, response ->
            viewModel.pendingScreenResponse = response
            viewModel.clickNavCommand.value = command
        }
    )
}
