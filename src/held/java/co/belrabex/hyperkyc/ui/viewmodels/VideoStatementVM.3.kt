/*
 * Builds request headers for the video statement checks, keeps the current statement id together
 * with a restart count, and stores the logged result of a video statement on mainVM. Most values
 * come from mainVM's config and current module. currentStatementId and refImageUri are lateinit,
 * so each must be assigned before the method that reads it runs. currentStatement controls which
 * checks are enabled.
 */
package co.belrabex.hyperkyc.ui.viewmodels

import co.belrabex.hyperkyc.data.models.WorkflowModule
import co.belrabex.hyperkyc.data.models.result.HyperKycData
import co.belrabex.hyperkyc.ui.models.WorkflowUIState
import co.belrabex.hyperkyc.utils.extensions.extractJsonValue
import co.belrabex.hyperkyc.utils.extensions.logAsDebug
import f9.r_2
import org.json.JSONArray
import org.json.JSONObject
import s9.O_2

public class VideoStatementVM(
    private val videoStatementUIState: WorkflowUIState.VideoStatement,
    val mainVM: MainVM
) {

    private lateinit var currentStatementId: String
    /**
     * Appended to the statement id after the delimiter, so restarts of one statement give distinct
     * ids.
     */
    private var noOfRestarts = 0
    private var currentStatement: WorkflowModule.Properties.Statement? = null
    /**
     * Must be set before handleLogVideoStatementResult runs; reading it unassigned throws.
     */
    internal lateinit var refImageUri: String

    public companion object {
        private const val STATEMENT_DELIMITER = "+"
    }

    enum class RequestType {
        LIVENESS,
        FACE_MATCH,
        SPEECH_TO_TEXT_MATCH,
        LOG_VIDEO_STATEMENT
    }

    enum class Check {
        LIVENESS,
        FACE_MATCH,
        SPEECH_TO_TEXT_MATCH,
        FACE_DETECTION
    }

    private fun getHeaders(requestType: RequestType): Map<String, String> {
        "getHeaders() called with: requestType = $requestType".logAsDebug()

        val headersMap = mutableMapOf<String, String>()

        with(headersMap) {

            put("transactionId", mainVM.hyperKycConfig.transactionId)
            put("journeyId", mainVM.journeyId)
            put("moduleId", mainVM.currentModuleId)
            // putAll runs after the three puts, so a default header with the same key overwrites
            // them.
            putAll(mainVM.getDefaultHeaders(mainVM.currentModuleId))

            // Only these two request types get a JSON content type; liveness and face match
            // requests get none here.
            if (requestType == RequestType.SPEECH_TO_TEXT_MATCH || requestType == RequestType.LOG_VIDEO_STATEMENT) {
                put("Content-Type", "application/json")
            }
            // A non-blank access token goes into Authorization; otherwise appId and appKey are
            // sent, and the !! throws if either is null.
            if (mainVM.hyperKycConfig.accessToken.isNullOrBlank().not()
            ) {
                put("Authorization", mainVM.hyperKycConfig.accessToken!!)
            } else {
                put("appId", mainVM.hyperKycConfig.appId!!)
                put("appKey", mainVM.hyperKycConfig.appKey!!)
            }
        }
        return headersMap
    }

    private fun getStatementIdWithRestartCount(): String {
        "getStatementIdWithRestartCount() called".logAsDebug()

        // For example, statement id "s1" after two restarts gives "s1+2".
        return currentStatementId + STATEMENT_DELIMITER + noOfRestarts
    }

    private fun handleLogVideoStatementResult(
        response: O_2,
        isPass: String,
        responseRaw: String?
    ) {

        "handleLogVideoStatementResult() called with: response = $response, isPass = $isPass, responseRaw = $responseRaw".logAsDebug()

        // An empty or non-object body, or one without a "details" object, is stored as it came.
        val apiResponse = runCatching {
            // A null body becomes "", which JSONObject rejects, so the fallback stores "".
            JSONObject(responseRaw ?: ""
            ).also {
                // the stored response leaves out the images
                it.getJSONObject("details").remove("images")
            }.toString()
        }.getOrDefault(responseRaw ?: "")

        mainVM.updateVideoStatementData(
            videoStatementUIState,
            HyperKycData.VideoStatementData(
                response.d,
                apiResponse,
                response.f.p(),
                isPass,
                refImageUri,
                runCatching { JSONArray(responseRaw.extractJsonValue("details.statements")).toString() }.getOrDefault("[]")
            )
        )
    }

    private fun handleSelfieNotCaptured() {
        "handleSelfieNotCaptured() called".logAsDebug()

        // With no selfie, liveness is logged as "no" with an empty API response.
        addImage(null)
        addValueInLogMap(
            statementType = "liveness",
            map = mutableMapOf(
                "results" to mutableMapOf("live" to "no"),
                "apiResponse" to mutableMapOf<String, String>()
            )
        )
        addDeferred(r_2(null).also { it.X(false) }, RequestType.LIVENESS)
        if (isFaceMatchCheckEnabled()) {
            // The face match entry is added only when its check is enabled, matching the liveness
            // entry above.
            addDeferred(r_2(null).also { it.X(false) }, RequestType.FACE_MATCH)
        }

    }

    private fun String?.injectFromVariables(addQuotesIfEmpty: Boolean = false): String {
        "injectFromVariables() called with: addQuotesIfEmpty = $addQuotesIfEmpty".logAsDebug()

        return mainVM.stringInjectFromVariables(this, addQuotesIfEmpty)
    }

    internal fun isFaceDetectionEnabled(): Boolean {
        "isFaceDetectionEnabled() called".logAsDebug()

        // A missing statement, checks or faceDetection entry counts as disabled.
        return currentStatement?.checks?.faceDetection?.enable ?: false
    }
}
