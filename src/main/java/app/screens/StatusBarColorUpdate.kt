/*
 * Reconciles the screen view model with the latest location state, then colours the status bar
 * from the resulting info screen, or white100 when there is none. A pending refreshPage flag sets
 * refreshing, clears the info screen, reapplies the state without the current screen's entry and
 * resets the flag. Afterwards, if no info screen is set, the state is applied when there was no
 * earlier response, or the earlier response is applied when it differs from the state.
 */
package app.screens

import android.content.Context
import android.view.View
import androidx.compose.runtime.MutableState
import app.location.AppUtils
import app.navigation.MotionDetectionViewModel
import app.navigation.ScreenViewModel
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder

internal class StatusBarColorUpdate(
    private val vm: ScreenViewModel,
    private val stateVM: MotionDetectionViewModel,
    private val refreshing: MutableState<Boolean>,
    private val context: Context,
    private val view: View
) {
    fun update() {
        // This value is read before the refresh branch runs, and the fallback below uses it.
        val pObj = vm.screenResponse
        val sObj = stateVM.locationState.value
        val flag = sObj?.refreshPage == true
        if (flag) {
            refreshing.value = true
            vm.infoScreen = null
            val id = vm.currentScreenId
            if (id.isNotEmpty()) {
                val screens = sObj.ui
                val merged = screens?.let { it - vm.currentScreenId }
                vm.applyScreenResponse(sObj.copy(ui = merged), isRefresh = true, context = context)
            }
            // Resetting the flag stops a later call from refreshing again for the same state.
            stateVM.locationState.value = sObj.copy(refreshPage = false)
        }
        if (vm.infoScreen == null) {
            if (pObj == null) {
                vm.applyScreenResponse(sObj, isRefresh = false, context = context)
            } else if (pObj != sObj ) {
                vm.applyScreenResponse(pObj,isRefresh = false, context = context)
            }
        }
        val destStatusBarColor = vm.infoScreen?.statusBarColor
        val resolvedColor = destStatusBarColor ?: ColorDecoder.white100

        AppUtils.applyStatusBarColor(view, resolvedColor)
    }
}
