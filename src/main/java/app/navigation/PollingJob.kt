/*
 * Polls one URL at a fixed interval until an expiry window has elapsed, and passes each response
 * to handleResult. The window is measured on a monotonic clock from the start of run. A successful
 * response carrying an action clears the screen view model's loading flag and dispatches that
 * action. Errors are only logged. Expiry is checked before the first call and on both sides of
 * each delay, so no request starts after the window closes.
 */
package app.navigation

import android.content.Context
import android.util.Log
import com.renvobex.juleo.models.dataModels.action.PollingDataModel
import com.renvobex.juleo.models.dataModels.action.action
import com.renvobex.juleo.models.dataModels.remote.ApiResponse
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.TimeSource

class PollingJob(val model: PollingDataModel, val viewModel: ScreenViewModel, val context: Context) {
    suspend fun run() {
        val startPolling = TimeSource.Monotonic.markNow()
        if (isExpired(startPolling)) {
            Log.i(viewModel.tag, "Polling expired for: ${model.url}")
            return
        }

        Log.i(viewModel.tag, "Polling on: ${model.url}")
        var res = viewModel.repository.callApi(model.url ?: "", model.postData)

        // Example: with an interval of 2000 ms and an expiry of 5000 ms, calls go out near 0, 2
        // and 4 seconds. After the delay that ends near 6 seconds, the check breaks the loop.
        while (true) {
            handleResult(res)
            if( isExpired(startPolling)){
                break
            }
            delay(model.pollingInterval.milliseconds)

            if( isExpired(startPolling)){
                break
            }
            Log.i(viewModel.tag, "Polling on: ${model.url}")
            res = viewModel.repository.callApi(model.url ?: "", model.postData)
        }
        Log.i(viewModel.tag, "Polling expired for: ${model.url}")
    }

    private fun isExpired(startTime: TimeSource.Monotonic.ValueTimeMark): Boolean {
        return startTime.elapsedNow() >= model.pollingExpiry.milliseconds
    }

    private fun handleResult(result: JuleoResult<Any?>) {
        when (result) {
            is JuleoResult.Success -> {
                (result.data as ApiResponse?)?.response?.action?.let {
                    viewModel.loading = false
                    val clickAction = action(it)
                    viewModel.handleClickAction(clickAction, context)
                }
            }

            is JuleoResult.Error -> {
                Log.e(viewModel.tag, "Polling response error:")
            }

            else -> {}
        }
    }
}
