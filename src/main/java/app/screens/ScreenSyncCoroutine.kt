/*
 * Syncs the walkthrough view model's current screen with the screen held in the motion detection
 * view model after setting the status bar colour. An existing current screen is copied into the
 * holder when the two differ; with no current screen, the held value, which may be null, is passed
 * to loadScreen.
 */
package app.screens

import android.view.View
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.remote.ScreenResponseObject
import app.location.AppUtils
import app.navigation.MotionDetectionViewModel
import app.navigation.WalkthroughViewModel
import kotlinx.coroutines.CoroutineScope

internal class ScreenSyncCoroutine(
    private val view: View,
    private val viewModel: WalkthroughViewModel,
    private val stateHolder: MotionDetectionViewModel,
) {
    suspend fun invoke(scope: CoroutineScope) {
        AppUtils.applyStatusBarColor(view, ColorDecoder.white100)
        val screen = viewModel.currentScreen
        val value = stateHolder.locationState.value as ScreenResponseObject?
        if (screen != null && screen != value) {
            // Reads currentScreen a second time, rather than the value checked above, when writing
            // to the holder.
            stateHolder.locationState.value = viewModel.currentScreen
        }
        if (screen == null) {
            viewModel.loadScreen(value)
        }
    }
}
