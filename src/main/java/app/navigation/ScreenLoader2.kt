/*
 * Prefetches the next screen for a NavigateToScreenModel, stores the result in locationState and
 * navigates to the screen type named by nextScreenType, sending navigation events to stateView.
 */
package app.navigation

import app.navigation2.NavigationUtil
import app.upload.ScreenPrefetcher
import com.renvobex.juleo.models.dataModels.action.NavigateToScreenModel
import com.renvobex.juleo.models.dataModels.remote.ScreenResponseObject
import com.renvobex.juleo.models.dataModels.types.ScreenType
import kotlinx.coroutines.CoroutineScope

class ScreenLoader2(private val model: NavigateToScreenModel,
                    private val response: ScreenResponseObject,
                    private val viewModel: MotionDetectionViewModel) : suspend (CoroutineScope) -> Unit {
    /**
     * Implementing the suspend function type lets an instance be passed straight to a coroutine
     * builder, and the scope argument is ignored.
     */
    override suspend fun invoke(scope: CoroutineScope) = load()

    suspend fun load() {
        val prefetchedResponse = ScreenPrefetcher.prefetchScreen(model, response)
        viewModel.locationState.value = prefetchedResponse
        NavigationUtil.navigateTo(ScreenType.getType(model.nextScreenType), prefetchedResponse) {
            viewModel.stateView.value = it
        }
    }
}
