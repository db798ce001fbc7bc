/*
 * Brings the media picker's shown screen into line with the remote response and the motion
 * detection view model's location state, then sets the status bar colour. A pending refresh is
 * handled first and is cleared by setting refreshPage back to false.
 */
package app.screens

import android.content.Context
import android.view.View
import androidx.compose.runtime.MutableState
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import app.location.AppUtils
import app.navigation.MotionDetectionViewModel
import app.navigation.MediaPickerViewModel

suspend fun ScreenRefreshCoroutine(mediaPickerViewModel: MediaPickerViewModel, motionDetectionViewModel: MotionDetectionViewModel, isShowingLogoutDialog: MutableState<Boolean>, applicationContext: Context, view: View) {
    val remoteScreen = mediaPickerViewModel.getScreenResponse()
    val currentScreenState = motionDetectionViewModel.locationState.value
    if (currentScreenState?.refreshPage == true) {
        isShowingLogoutDialog.value = true
        mediaPickerViewModel.mediaPickerScreen.value = null
        if (mediaPickerViewModel.currentScreenId.isNotEmpty()) {
            val currentUi = currentScreenState.ui
            // When ui is non-null, currentScreenId is subtracted from it before the state is
            // reapplied with the flag set to true.
            mediaPickerViewModel.applyScreenResponse(currentScreenState.copy(ui = currentUi?.let { it - mediaPickerViewModel.currentScreenId }), true, applicationContext)
        }
        motionDetectionViewModel.locationState.value = currentScreenState.copy(refreshPage = false)
    }
    // This runs only when no screen is shown. A null remote response falls back to the local
    // state, and a remote screen equal to that state is not applied again.
    if (mediaPickerViewModel.getMediaPickerScreen() == null) {
        if (remoteScreen == null) {
            mediaPickerViewModel.applyScreenResponse(currentScreenState, false, applicationContext)
        } else if (remoteScreen != currentScreenState) {
            mediaPickerViewModel.applyScreenResponse(remoteScreen, false, applicationContext)
        }
    }
    // White100 is used when there is no screen or no status bar colour.
    AppUtils.applyStatusBarColor(view, mediaPickerViewModel.getMediaPickerScreen()?.statusBarColor ?: ColorDecoder.white100)
}
