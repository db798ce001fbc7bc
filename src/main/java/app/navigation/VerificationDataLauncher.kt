/*
 * Logs the call, then runs VerificationDataFetch in a new coroutine launched on the given scope.
 */
package app.navigation

import android.content.Context
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class VerificationDataLauncher(
    private val viewModel: VerificationViewModel,
    private val context: Context
) {

    private val tag: String
        get() = viewModel.tag

    suspend fun run(scope: CoroutineScope) {

        Log.d(tag, "getVerificationData() Called")

        val job = scope.launch {
            VerificationDataFetch(viewModel, context).fetch()
        }

        // Joining keeps run suspended until that fetch ends.
        job.join()
    }
}
