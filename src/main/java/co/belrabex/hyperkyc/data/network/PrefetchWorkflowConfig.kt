/*
 * Fetches a workflow config through NetworkRepo with a one-hour cache expiry and returns it, or
 * null if the call throws. On failure it also clears the config kept in
 * FormWebViewDriver.jsonConfigStore.
 */
package co.belrabex.hyperkyc.data.network

import co.belrabex.hyperkyc.data.models.WorkflowConfig
import co.belrabex.hyperkyc.utils.FormWebViewDriver
import co.belrabex.hyperkyc.utils.extensions.logDebug
import java.io.File
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.prefetchWorkflowConfig(
    appId: String,
    workflowId: String,
    cacheDir: File
): WorkflowConfig? {

    logDebug("prefetchWorkflowConfig() called with: appId = $appId, workflowId = $workflowId, cacheDir = $cacheDir")

    return kotlin.runCatching {
        // get json config with 1 hour expiry //
        NetworkRepo.callWorkflowConfigFetchAPI(
            appId,
            workflowId,
            cacheDir,
            60 * 60
        )
    }.onFailure {
        // The shared store is emptied so it matches the null that this function returns after a
        // failed fetch.
        FormWebViewDriver.jsonConfigStore.workflowConfig = null

        logDebug("prefetchWorkflowConfig() failed")
    }.getOrNull()
}
