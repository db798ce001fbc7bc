/*
 * Polls a URL through the questionnaire view model's storage until a time window of pollingExpiry
 * milliseconds, measured from a monotonic mark taken at start, runs out. Calls are pollingInterval
 * milliseconds apart. Each result goes to handleResult, where a success carrying an action clears
 * loading and runs that action, while an error is only logged. Handling an action does not end
 * polling; only expiry ends the loop.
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
import kotlin.time.TimeMark
import kotlin.time.TimeSource

class PollingLoop(
    private val model: PollingDataModel,
    private val viewModel: QuestionnaireViewModel,
    private val context: Context
) {
    suspend fun run() {
        val startMark = TimeSource.Monotonic.markNow()
        // This is true at once only when pollingExpiry is zero or negative, and then no call is
        // made.
        if (startMark.isExpired()) {
            Log.i(viewModel.tag, "Polling expired for: ${model.url}")
            return
        }

        Log.i(viewModel.tag, "Polling on: ${model.url}")
        var result = viewModel.storage.callApi(model.url ?: "", model.postData)

        do {
            handleResult(result)
            // Expiry is checked both before and after the delay, so no request starts after the
            // window has closed.
            if (startMark.isExpired()) break

            delay(model.pollingInterval.milliseconds)

            if (startMark.isExpired()) break

            Log.i(viewModel.tag, "Polling on: ${model.url}")
            result = viewModel.storage.callApi(model.url ?: "", model.postData)
        } while (true)

        Log.i(viewModel.tag, "Polling expired for: ${model.url}")
    }

    private fun TimeMark.isExpired(): Boolean {
        return elapsedNow() >= model.pollingExpiry.milliseconds
    }

    private fun handleResult(result: JuleoResult<Any?>) {
        when (result) {
            is JuleoResult.Success -> {
                val nextAction = (result.data as ApiResponse?)?.response?.action
                if (nextAction != null) {
                    viewModel.setLoading(false)
                    viewModel.handleClickAction(action(nextAction), context)
                }
            }

            is JuleoResult.Error -> {
                Log.e(viewModel.tag, "Polling response error:")
            }
        }
    }
}
