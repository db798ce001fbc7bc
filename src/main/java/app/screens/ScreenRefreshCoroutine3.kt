/*
 * Applies a screen response to HomeViewModel, first handling any pending refresh request carried
 * by responseState.
 */
package app.screens

import android.content.Context
import app.navigation.HomeViewModel
import androidx.compose.runtime.MutableState
import com.renvobex.juleo.models.dataModels.remote.ScreenResponseObject

internal suspend fun refreshScreen(
    viewModel: HomeViewModel,
    responseState: MutableState<ScreenResponseObject?>,
    refreshing: MutableState<Boolean>,
    context: Context
) {
    // Both values are read on entry, so the comparison at the end uses them as they were before
    // any refresh step.
    val screenResponse = viewModel.screenResponse.value
    val incomingResponse = responseState.value
    if (incomingResponse != null && incomingResponse.refreshPage == true) {
        refreshing.value = true
        viewModel.homeScreenModel.value = null

        if (viewModel.homeScreenId.length > 0) {

            val newUiMap = incomingResponse.ui?.let {
                // Drops the home screen's own entry from the ui map before the response is
                // applied. A null ui stays null.
                it - viewModel.homeScreenId
            }

            val newResponse = incomingResponse.copy(ui = newUiMap)
            viewModel.applyScreenResponse(newResponse, true, context)
        }
        // Clearing refreshPage stops the same response from triggering the refresh again.
        responseState.value = incomingResponse.copy(refreshPage = false)
    }

    // With no stored response, the incoming one is applied even if it is null. When the two
    // differ, the stored one is applied again.
    if (screenResponse == null) {
        viewModel.applyScreenResponse(incomingResponse, false, context)
    } else if (screenResponse != incomingResponse) {
        viewModel.applyScreenResponse(screenResponse, false, context)
    }
}
