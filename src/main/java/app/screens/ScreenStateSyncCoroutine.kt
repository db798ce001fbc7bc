/*
 * Suspending function object that loads the rapid-fire view model's screen unless that view model
 * already holds a RapidFireScreenModel. It loads from the motion view model's location state when
 * the current response is null, and otherwise reloads the response only when it differs.
 */
package app.screens

import android.content.Context
import app.navigation.MotionDetectionViewModel
import app.navigation.RapidFireViewModel
import com.renvobex.juleo.models.dataModels.screens.RapidFireScreenModel
import kotlinx.coroutines.CoroutineScope

class ScreenStateSyncCoroutine(
    val sharedViewModel: RapidFireViewModel,
    val motionDetectionViewModel: MotionDetectionViewModel,
    val appContext: Context,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val current = sharedViewModel.screenResponse.value
        val incoming = motionDetectionViewModel.locationState.value
        if (sharedViewModel.rapidFireModel.value is RapidFireScreenModel) return
        // Rapid-fire screen is not loaded yet: sync the screen data
        if (current == null) {
            // Initialize from incoming if current is null
            sharedViewModel.loadScreen(incoming, appContext)
            return
        }
        // The comparison uses equals, and the reload passes current rather than incoming.
        if (current != incoming) {
            sharedViewModel.loadScreen(current, appContext)
        }
    }
}
