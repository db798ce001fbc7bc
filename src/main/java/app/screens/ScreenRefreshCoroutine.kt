package app.screens

import android.content.Context
import android.view.View
import androidx.compose.runtime.MutableState
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import app.location.AppUtils
import app.navigation.MotionDetectionViewModel
import app.navigation.AccountViewModel2

suspend fun ScreenRefreshCoroutine(screenViewModel2: AccountViewModel2, screenViewModel3: MotionDetectionViewModel, isShowingLogoutDialog: MutableState<Boolean>, applicationContext: Context, view: View) {
    // Fetched before any refresh handling, so the comparison below uses the response as it was on
    // entry.
    val remoteScreen = screenViewModel2.getScreenResponse()
    val currentScreenState = screenViewModel3.locationState.value
    // A pending refresh is consumed once: refreshPage is reset afterwards so the next run does not
    // reapply it.
    if (currentScreenState?.refreshPage == true) {
        isShowingLogoutDialog.value = true
        screenViewModel2.mediaPickerScreen.value = null
        if (screenViewModel2.currentScreenId.isNotEmpty()) {
            val currentUi = currentScreenState.ui
            // Only the ui part is transformed, keyed by the current screen id; a null ui stays
            // null.
            screenViewModel2.applyScreenResponse(currentScreenState.copy(ui = currentUi?.let { it - screenViewModel2.currentScreenId }), true, applicationContext)
        }
        screenViewModel3.locationState.value = currentScreenState.copy(refreshPage = false)
    }
    if (screenViewModel2.getMediaPickerScreen() == null) {
        if (remoteScreen == null) {
            screenViewModel2.applyScreenResponse(currentScreenState, false, applicationContext)
        } else if (remoteScreen != currentScreenState) {
            screenViewModel2.applyScreenResponse(remoteScreen, false, applicationContext)
        }
    }
    // Falls back to white when no media picker screen is set.
    AppUtils.applyStatusBarColor(view, screenViewModel2.getMediaPickerScreen()?.statusBarColor ?: ColorDecoder.white100)
}
