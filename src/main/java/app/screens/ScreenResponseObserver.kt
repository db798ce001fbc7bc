/*
 * Compares the screen response VerificationViewModel already holds with MotionDetectionViewModel's
 * current locationState and applies one of them. With none held, the new value is applied; when
 * the two differ, the held one is applied again; equal values lead to no call.
 */
package app.screens

import android.content.Context
import app.navigation.MotionDetectionViewModel
import app.navigation.VerificationViewModel
import com.renvobex.juleo.models.dataModels.remote.ScreenResponseObject

internal class ScreenResponseObserver(
    private val viewModel: VerificationViewModel,
    private val responseSource: MotionDetectionViewModel,
    private val context: Context
) {
    suspend fun observe() {
        val response = viewModel.getScreenResponse()
        val newResponse = responseSource.locationState.value
        if (response == null) {
            viewModel.applyScreenResponse(newResponse, context)
        } else if (response != newResponse) {
            viewModel.applyScreenResponse(response, context)
        }
    }
}
