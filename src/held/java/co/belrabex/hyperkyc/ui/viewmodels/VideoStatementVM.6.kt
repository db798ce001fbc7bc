/*
 * Runs the per-statement checks of a video statement flow and turns each network outcome into a
 * single pass or fail value. sendRequest copies the current statement index and answer text, then
 * posts to the given URL through NetworkRepo.customApiCall. It hands a successful response to a
 * logging helper chosen by request type. A CompletableDeferred keeps only its first value, so the
 * later complete(false) or complete(shouldPassIfCheckFailed) calls act as fallbacks. The
 * speech-to-text allowIfCheckFailed flag is the only setting that lets a failed or skipped check
 * pass.
 */
package co.belrabex.hyperkyc.ui.viewmodels

import co.belrabex.hyperkyc.data.models.WorkflowModule
import co.belrabex.hyperkyc.data.network.NetworkRepo
import co.belrabex.hyperkyc.utils.extensions.logD
import co.belrabex.hyperkyc.utils.extensions.logE
import co.belrabex.hyperkyc.utils.extensions.toMap
import kotlinx.coroutines.CompletableDeferred
import okhttp3.RequestBody
import org.json.JSONObject

class VideoStatementVM {

    // =========================================================================
    // PROPERTIES
    // =========================================================================

    var currentStatementIndex = 0
        private set
    /**
     * Chooses the "no" or "yes" string that a successful LOG_VIDEO_STATEMENT response passes to
     * handleLogVideoStatementResult.
     */
    var isMaximumRestartsExceeded = false
    var currentStatement: WorkflowModule.Properties.Statement? = null
        private set

    // =========================================================================
    // PRIVATE
    // =========================================================================

    enum class Check {
        LIVENESS,
        FACE_MATCH,
        SPEECH_TO_TEXT_MATCH,
        FACE_DETECTION,
    }

    /**
     * Picks both the headers from getHeaders and the helper that handles the response in
     * sendRequest.
     */
    enum class RequestType {
        LIVENESS,
        FACE_MATCH,
        SPEECH_TO_TEXT_MATCH,
        LOG_VIDEO_STATEMENT,
    }

    /**
     * Passed as the answer to addSpeechToTextMatchDataToLog for speech-to-text checks.
     */
    private var currentAnswerText: String = ""

    // =========================================================================
    // FUNCTIONS
    // =========================================================================

    private suspend fun sendRequest(
        url: String?,
        requestBody: RequestBody?,
        requestType: RequestType
    ): Boolean {
        logD("sendRequest() called with: url = $url, requestBody = $requestBody, requestType = $requestType")

        // Copied before the network call, so the helpers get the index and answer that were
        // current when the request started.
        val index = currentStatementIndex
        val answer =
            currentAnswerText

        // The first value completed wins; later completions are ignored
        val result = CompletableDeferred<Boolean>()

        // Whether the user may continue when this check fails
        val shouldPassIfCheckFailed = when (requestType) {
            RequestType.SPEECH_TO_TEXT_MATCH -> {
                currentStatement?.checks?.speechToTextMatching?.allowIfCheckFailed == true
            }
            else -> {
                false
            }
        }

        // Without a URL, fall back to the allow-if-failed flag
        if (url.isNullOrEmpty()) {
            result.complete(shouldPassIfCheckFailed)
            return result.await()
        }

        // Make the API call
        val headers = getHeaders(requestType)
        NetworkRepo.customApiCall(url, "post", headers, requestBody)
            .onSuccess { response ->
                if (response.isSuccessful) {
                    logD("${requestType.name} API call successful")
                    val responseBody = response.body?.string() ?: ""
                    // An empty or non-object body is read as an empty map instead of a JSON
                    // object.
                    val responseData = runCatching {
                        JSONObject(responseBody).toMap() as Map<String, Any>
                    }.getOrElse { emptyMap<String, Any>() }
                    when (requestType) {
                        RequestType.LIVENESS -> {
                            // If the helper returns false, the deferred stays open and the
                            // complete(false) below decides the result.
                            if (addLivenessDataToLog(responseData, index)) {
                                result.complete(true)
                            }
                        }
                        RequestType.FACE_MATCH -> {
                            if (addFaceMatchDataToLog(responseData, index)) {
                                result.complete(true)
                            }
                        }
                        RequestType.SPEECH_TO_TEXT_MATCH -> {
                            val isDataAdded = addSpeechToTextMatchDataToLog(responseData, index, answer)
                            // A speech-to-text result passes if its data was added or failure is
                            // allowed. For example, the helper returns false and the flag is true,
                            // so the result is true.
                            if (isDataAdded || shouldPassIfCheckFailed) {
                                result.complete(true)
                            }
                        }
                        RequestType.LOG_VIDEO_STATEMENT -> {
                            handleLogVideoStatementResult(
                                response,
                                if (isMaximumRestartsExceeded) "no" else "yes",
                                responseBody
                            )
                            result.complete(true)
                        }
                    }
                    // This only matters when no branch above completed. For example,
                    // addFaceMatchDataToLog returning false gives false here.
                    result.complete(false)
                } else {
                    logE("${requestType.name} API failed: ${response.message}")
                    // A failed log request still reports "no" and completes true, so only the
                    // check request types depend on the fallback flag.
                    if (requestType == RequestType.LOG_VIDEO_STATEMENT) {
                        handleLogVideoStatementResult(
                            response,
                            "no",
                            response.body?.string()
                        )
                        result.complete(true)
                    }
                    // This has no effect for LOG_VIDEO_STATEMENT because the deferred was already
                    // completed above.
                    result.complete(shouldPassIfCheckFailed)
                }
            }
            .onFailure { exception ->
                logE("${requestType.name} API failed: ${exception.message}", exception)
                // Exceptions from the call, such as connection errors, get the same fallback as an
                // unsuccessful response.
                result.complete(shouldPassIfCheckFailed)
            }
        // Suspends until one of the branches above completes the deferred.
        return result.await()
    }

    // =========================================================================
    // COMPANION
    // =========================================================================

    companion object
}
