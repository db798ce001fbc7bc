package app.navigation

import android.util.Log
import app.location.TrackingUtils
import app.remote.calls.InitiateBump
import com.renvobex.juleo.models.dataModels.action.action
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import kotlinx.coroutines.CoroutineScope

/**
 * Reports a detected bump to the backend with the last known location and the post data given to
 * startMotionDetection, then runs the action the response carries.
 */
class BumpDetectionCoroutine(
    private val viewModel: MotionDetectionViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The coordinates are required by the request, so a bump before any location is known is
        // only logged.
        val location = viewModel.lastLocation
        if (location == null) {
            Log.e(viewModel.tag, "Bump detected without a location")
            return
        }
        val result = InitiateBump(
            viewModel.screenName ?: "",
            location.latitude,
            location.longitude,
            viewModel.channel
        )()
        when (result) {
            is JuleoResult.Success -> {
                val clickAction = result.data?.response?.action
                if (clickAction != null) {
                    viewModel.setBusy(false)
                    viewModel.handleClickAction(action(clickAction))
                }
            }

            is JuleoResult.Error -> {
                Log.e(viewModel.tag, "initiatebump failed")
                TrackingUtils.trackError("/gw/api/initiatebump", result)
            }
        }
    }
}
