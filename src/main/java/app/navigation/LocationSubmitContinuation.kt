/*
 * Fetches the last known device location on the IO dispatcher, submits it through
 * viewModel.storage, then picks a follow-up action from the reply. The follow-up order matches the
 * tap API flow: an action in the response comes first, then positiveAction or negativeAction by
 * status, then the permission request's clickAction. Exceptions thrown while fetching, submitting
 * or acting are caught and only logged.
 */
package app.navigation

import android.content.Context
import android.location.Location
import android.util.Log
import app.location.LastLocationFetcher
import com.renvobex.juleo.models.dataModels.remote.ApiResponse
import com.renvobex.juleo.models.dataModels.action.action
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun locationSubmitContinuation(callingActivity: Context, viewModel: QuestionnaireViewModel) {
    try {
        val lastLocation: Location? = withContext(Dispatchers.IO) {
            LastLocationFetcher(callingActivity).fetch()
        }

        // With no known location, 0.0 is sent for both coordinates.
        val latitude = lastLocation?.latitude ?: 0.0
        val longitude = lastLocation?.longitude ?: 0.0
        val r = withContext(Dispatchers.IO) {
            // The permission request's URL and postData are used when present; otherwise the fixed
            // submitlocation path is sent with null postData.
            viewModel.storage.submitLocation(
                viewModel.permissionRequest?.url ?: "gw/api/submitlocation",
                latitude,
                longitude,
                viewModel.permissionRequest?.postData)
        }
        when (r) {
            is JuleoResult.Success -> {
                // Loading is cleared only here, on success; an Error result leaves the loading
                // flag unchanged.
                viewModel.setLoading(false)
                (r.data as ApiResponse?)?.response?.action?.let { action ->
                    viewModel.handleClickAction(action(action), callingActivity)
                } ?: run {
                    if (viewModel.permissionRequest?.positiveAction != null || viewModel.permissionRequest?.negativeAction != null) {
                        if ((r.data as ApiResponse?)?.status == "OK") {
                            viewModel.permissionRequest?.positiveAction?.apply {
                                viewModel.handleClickAction(action(this), callingActivity)
                            }
                        } else {
                            viewModel.permissionRequest?.negativeAction?.apply {
                                viewModel.handleClickAction(action(this), callingActivity)
                            }
                        }
                    } else {
                        viewModel.permissionRequest?.clickAction?.apply {
                            viewModel.handleClickAction(action(this), callingActivity)
                        }
                    }
                }
            }
            is JuleoResult.Error -> {
            }
            else -> {}
        }
    } catch (e: Exception) {
        Log.e(viewModel.tag, "Error getting location: ${e.message}")
    }
}
