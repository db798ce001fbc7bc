/*
 * Loads a screen into RapidFireViewModel, but only while rapidFireModel is still null.
 */
package app.screens

import android.content.Context
import app.navigation.RapidFireViewModel
import androidx.compose.runtime.MutableState
import com.renvobex.juleo.models.dataModels.remote.ScreenResponseObject

private suspend fun updateScreen(
    viewModel: RapidFireViewModel,
    responseState: MutableState<ScreenResponseObject?>,
    context: Context
) {
    val currentResponse = viewModel.screenResponse.value
    val screenResponse = responseState.value

    if (viewModel.rapidFireModel.value == null) {
        // With no stored response, the incoming one is loaded. When the two differ, the stored one
        // is loaded again, and equal values cause no call.
        if (currentResponse == null) {
            viewModel.loadScreen(screenResponse,context)
        } else if (currentResponse != screenResponse) {
            viewModel.loadScreen(currentResponse,context)
        }
    }
}
