/*
 * Asks the navigation helper to fetch the screen that follows the lounge's current one. It then
 * stores the fetched response in pendingResponse and the navigation command in overlay.
 */
package app.navigation

import app.navigation2.NavigationUtil
import com.renvobex.juleo.models.dataModels.action.NavigateToScreenModel
import com.renvobex.juleo.models.dataModels.types.ScreenType

class NavigateToScreenJob(
    private val model: NavigateToScreenModel,
    private val viewModel: LoungeViewModel
) {
    suspend fun run() {
        val currentType = model.currentScreenType
        // A null current type, or a null result from getType, falls back to the lounge screen.
        val screenType = (if (currentType != null) ScreenType.getType(currentType) else null) ?: ScreenType.LOUNGE_SCREEN
        NavigationUtil.fetchNextScreen(
            screenType,
            viewModel.screenResponse.value,
            updateScreenState = StateUpdateLambda(viewModel, 0)
        ) { navCommand, response ->
            viewModel.pendingResponse.value = response
            viewModel.overlay.value = navCommand
        }
    }
}
