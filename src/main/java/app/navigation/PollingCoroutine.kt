/*
 * Calls the polling URL with the post data every interval until the expiry, counted from the
 * start, has passed. An action in a response goes to the view model's click handling, and errors
 * are only logged.
 */
package app.navigation

import android.util.Log
import com.renvobex.juleo.models.dataModels.action.PollingDataModel
import com.renvobex.juleo.models.dataModels.action.action
import com.renvobex.juleo.models.dataModels.remote.ApiResponse
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.TimeSource

suspend fun pollingCoroutine(viewModel: MotionDetectionViewModel, pollingData: PollingDataModel) {

    val pollingStart = TimeSource.Monotonic.markNow()

    fun isExpired(): Boolean {
        return pollingStart.elapsedNow() >= pollingData.pollingExpiry.milliseconds
    }

    // An expiry of zero or less makes no call and only logs that polling expired.
    if (!isExpired()) { // if not expired

        while (true) {
            // Do polling

            Log.i(viewModel.tag, "Polling on: ${pollingData.url}")

            val result =
                viewModel.userRepository.callApi(pollingData.url ?: "", pollingData.postData)

            when (result) {
                is JuleoResult.Success<*> -> {
                    val apiResponse = result.data as ApiResponse?
                    val clickAction = apiResponse?.response?.action
                    if (clickAction != null) {
                        // Cleared first because handleClickAction returns at once while busy.
                        viewModel.setBusy(false)
                        viewModel.handleClickAction(action(clickAction)) // handle action
                    }
                }

                is JuleoResult.Error -> {
                    Log.e(viewModel.tag, "Polling response error:")
                }
            }


            // With expiry 10000 and interval 3000, calls run near 0, 3, 6 and 9 s. The delay after
            // the last call ends near 12 s, past the expiry, so the loop breaks.
            if (!isExpired()) {
                // Wait
                val pollingInterval = pollingData.pollingInterval.milliseconds
                delay(pollingInterval)
            }

            if (isExpired()) {
                break
            }
        }
    }

    Log.i(viewModel.tag, "Polling expired for: ${pollingData.url}")

}
