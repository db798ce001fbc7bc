/*
 * Brings the video call view model in line with the latest screen held by the motion detection
 * view model. A refresh request reloads the current screen without its own ui entry, then clears
 * the flag. When no video call screen is set, one of the two screens is loaded, and the status bar
 * colour is always applied last.
 */
package app.screens

import android.content.Context
import android.view.View
import androidx.compose.runtime.MutableState
import app.navigation.MotionDetectionViewModel
import app.navigation.VideoCallViewModel
import app.location.AppUtils
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder

class ScreenRefreshCoroutine2(
    private val viewModel: VideoCallViewModel,
    private val screenState: MotionDetectionViewModel,
    private val loadingState: MutableState<Boolean>,
    private val context: Context,
    private val view: View
) {
    suspend fun refresh() {
        val currentScreen = viewModel.screenResponse.value
        val latestScreen = screenState.locationState.value

        latestScreen?.let { screen ->
            // Refresh the current screen if requested
            if (screen.refreshPage == true) {
                loadingState.value = true
                // Clearing this lets the initial-load block below run in the same call.
                viewModel.videoCallScreen = null
                if (viewModel.currentScreenId.isNotEmpty()) {
                    // For example, with currentScreenId s1, a ui of {s1, s2} is passed as {s2}; an
                    // empty id skips the reload.
                    viewModel.onScreenLoaded(
                        screen.copy(
                            ui = screen.ui?.minus(viewModel.currentScreenId)
                        ),
                        isCurrentScreenRefresh = true,
                        context = context
                    )
                }
                // Resetting the flag stops the next call from refreshing again.
                screenState.locationState.value = screen.copy(refreshPage = false)
            }
        }

        // Handle initial data assignment
        if (viewModel.videoCallScreen == null) {
            // With no current response the latest screen is loaded, even if null; a differing
            // current response is reloaded; equal screens load nothing.
            when {
                currentScreen == null -> viewModel.onScreenLoaded(
                    latestScreen,
                    isCurrentScreenRefresh = false,
                    context = context
                )
                currentScreen != latestScreen -> viewModel.onScreenLoaded(
                    currentScreen,
                    isCurrentScreenRefresh = false,
                    context = context
                )
            }
        }
        // Apply status bar color
        val colorDecoder = ColorDecoder("100", "black")
        AppUtils.applyStatusBarColor(view, colorDecoder)
    }
}
