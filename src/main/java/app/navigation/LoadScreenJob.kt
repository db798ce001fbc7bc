/*
 * Puts the lounge button into its loading state, prefetches data for the next screen and then
 * navigates to the screen type named in the navigate model. The prefetched response is stored in
 * pendingResponse before navigation reads it back, and the resulting navigation command is
 * published through overlay.
 */
package app.navigation

import app.navigation2.NavigationUtil
import app.upload.ScreenPrefetcher
import com.renvobex.juleo.models.dataModels.action.NavigateToScreenModel
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.remote.ScreenResponseObject
import com.renvobex.juleo.models.dataModels.types.ScreenType

class LoadScreenJob(
    private val viewModel: LoungeViewModel,
    private val model: NavigateToScreenModel,
    private val screenResponse: ScreenResponseObject?
) {
    suspend fun run() {
        viewModel.setButtonState(ButtonState.LOADING)

        val enriched = ScreenPrefetcher.prefetchScreen(model, screenResponse)
        viewModel.pendingResponse.value = enriched

        NavigationUtil.navigateTo(
            ScreenType.getType(model.nextScreenType),
            viewModel.pendingResponse.value
        ) { navCommand ->
            viewModel.overlay.value = navCommand
        }
    }
}
