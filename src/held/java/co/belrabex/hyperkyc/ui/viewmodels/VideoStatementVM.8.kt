/*
 * Tracks the results of face detection, liveness, face match and speech-to-text checks for each
 * statement of a video statement flow, and decides whether the flow may go on. Face detection
 * results are stored as plain booleans, and the other three as Deferred booleans, all keyed by
 * statement id. verifySyncCheck judges one check for the current statement when that check is set
 * as sync. verifyAsyncChecks sweeps every configured statement for the checks that are not sync.
 * Both record the failing check in failedCheck.
 */
package co.belrabex.hyperkyc.ui.viewmodels

import android.app.Application
import android.util.Log
import co.belrabex.hyperkyc.data.models.VideoStatementConfig
import co.belrabex.hyperkyc.data.models.WorkflowModule
import co.belrabex.hyperkyc.utils.extensions.ANON_CLASS_PATTERN
import co.belrabex.hyperkyc.utils.extensions.isDebug
import co.belrabex.hyperkyc.utils.extensions.isRelease
import co.belrabex.hyperlogger.HyperLogger
import kotlinx.coroutines.Deferred

class VideoStatementVM {
    /**
     * Lateinit, so it must be assigned before verifyAsyncChecks reads its statements.
     */
    private lateinit var videoStatementConfig: VideoStatementConfig

    private var currentStatement: WorkflowModule.Properties.Statement? = null
    /**
     * Lateinit: verifySyncCheck reads it only when the check is enabled and sync, and it throws
     * there if it was never set.
     */
    private lateinit var currentStatementId: String
    /**
     * Set by either verifier to the check that failed; nothing in this class clears it.
     */
    private var failedCheck: Check? = null

    /**
     * A missing entry passes in verifyAsyncChecks, which fails only on an explicit false, but
     * fails in verifySyncCheck through its `?: false`.
     */
    private var faceDetectionResults: Map<String, Boolean> = emptyMap()
    /**
     * Same keying as faceDetectionResults; awaiting suspends until that call completes, and a
     * missing entry is treated as above.
     */
    private var livenessCallsDeferred: Map<String, Deferred<Boolean>> = emptyMap()
    private var faceMatchCallsDeferred: Map<String, Deferred<Boolean>> = emptyMap()
    private var speechToTextMatchCallsDeferred: Map<String, Deferred<Boolean>> = emptyMap()

    enum class Check {
        LIVENESS,
        FACE_MATCH,
        SPEECH_TO_TEXT_MATCH,
        FACE_DETECTION,
    }

    private suspend fun verifyAsyncChecks(): Boolean {
        val level = HyperLogger.Level.DEBUG
        // Builds the log tag from the first stack frame's simple class name, falling back to the
        // canonical name or "N/A", then strips any anonymous-class suffix.
        var tag = Throwable().stackTrace.firstOrNull()?.className?.substringAfterLast('.')
            ?: VideoStatementVM::class.java.canonicalName ?: "N/A"
        val matcher = ANON_CLASS_PATTERN.matcher(tag)
        if (matcher.find()) {
            tag = matcher.replaceAll("")
        }
        HyperLogger.getInstance().log(level, "$tag - verifyAsyncChecks() called ")
        if (!isRelease()) {
            val packageName = runCatching {
                (Class.forName("android.app.AppGlobals").getMethod("getInitialApplication")
                    .invoke(null) as Application).packageName
            }.getOrDefault("")
            // Mirror the log to logcat only for debug builds of the SDK's own packages
            if (isDebug() && packageName.startsWith("co.belrabex")) {
                Log.println(Log.DEBUG, tag, "verifyAsyncChecks() called ")
            }
        }

        // With no statements the loop is skipped and the sweep returns true.
        val statements = videoStatementConfig.statements ?: mapOf()

        // Statements are visited in map order, and within each one face detection, liveness, face
        // match and speech-to-text are checked in that order; the first failure returns at once.
        // For example, if statement "s1" has non-sync liveness whose deferred yields false,
        // failedCheck becomes LIVENESS, currentStatementId becomes "s1", and its face match is
        // never awaited.
        for ((statementId, statement) in statements) {
            statement.checks?.faceDetection?.let {
                // Sync checks are skipped here because verifySyncCheck judges them per statement.
                if (!it.isSync) {
                    if (faceDetectionResults[statementId] == false) {
                        failedCheck = Check.FACE_DETECTION
                        currentStatementId = statementId
                        currentStatement = statement
                        // Pointing currentStatement at the failing statement lets later code know
                        // which statement failed.
                        return false
                    }
                }
            }
            statement.checks?.liveness?.let {
                if (!it.isSync) {
                    livenessCallsDeferred[statementId]?.let { deferred ->
                        if (!deferred.await()) {
                            failedCheck = Check.LIVENESS
                            currentStatementId = statementId
                            currentStatement = statement
                            return false
                        }
                    }
                }
            }
            statement.checks?.faceMatch?.let {
                if (!it.isSync) {
                    faceMatchCallsDeferred[statementId]?.let { deferred ->
                        if (!deferred.await()) {
                            failedCheck = Check.FACE_MATCH
                            currentStatementId = statementId
                            currentStatement = statement
                            return false
                        }
                    }
                }
            }
            statement.checks?.speechToTextMatching?.let {
                if (!it.isSync) {
                    speechToTextMatchCallsDeferred[statementId]?.let { deferred ->
                        if (!deferred.await()) {
                            failedCheck = Check.SPEECH_TO_TEXT_MATCH
                            currentStatementId = statementId
                            currentStatement = statement
                            return false
                        }
                    }
                }
            }
        }

        // Reached only when no non-sync check returned false or explicitly failed.
        return true
    }

    private suspend fun verifySyncCheck(check: Check): Boolean {
        val level = HyperLogger.Level.DEBUG
        var tag = Throwable().stackTrace.firstOrNull()?.className?.substringAfterLast('.')
            ?: VideoStatementVM::class.java.canonicalName ?: "N/A"
        val matcher = ANON_CLASS_PATTERN.matcher(tag)
        if (matcher.find()) {
            tag = matcher.replaceAll("")
        }
        HyperLogger.getInstance().log(level, "$tag - verifySyncCheck() called with: check = $check ")
        if (!isRelease()) {
            val packageName = runCatching {
                (Class.forName("android.app.AppGlobals").getMethod("getInitialApplication")
                    .invoke(null) as Application).packageName
            }.getOrDefault("")
            // Mirror the log to logcat only for debug builds of the SDK's own packages
            if (isDebug() && packageName.startsWith("co.belrabex")) {
                Log.println(Log.DEBUG, tag, "verifySyncCheck() called with: check = $check ")
            }
        }

        val checkEnabled: Boolean =
            when (check) {
                Check.FACE_DETECTION -> isFaceDetectionEnabled()
                Check.LIVENESS -> isLivenessCheckEnabled()
                Check.FACE_MATCH -> isFaceMatchCheckEnabled()
                Check.SPEECH_TO_TEXT_MATCH -> isSpeechToTextMatchEnabled()
            }

        // This is false when there is no current statement or that check has no config, so such
        // checks pass below.
        val isSyncCheck: Boolean =
            when (check) {
                Check.FACE_DETECTION -> currentStatement?.checks?.faceDetection?.isSync == true
                Check.LIVENESS -> currentStatement?.checks?.liveness?.isSync == true
                Check.FACE_MATCH -> currentStatement?.checks?.faceMatch?.isSync == true
                Check.SPEECH_TO_TEXT_MATCH -> currentStatement?.checks?.speechToTextMatching?.isSync == true
            }

        // Disabled or non-sync checks pass here; non-sync ones are judged later by
        // verifyAsyncChecks.
        if (!checkEnabled || !isSyncCheck) {
            return true
        } else {
            val isCheckSuccessful: Boolean =
                when (check) {
                    // A statement with no recorded result counts as a failure.
                    Check.FACE_DETECTION -> faceDetectionResults[currentStatementId] ?: false
                    Check.LIVENESS -> livenessCallsDeferred[currentStatementId]?.await() ?: false
                    Check.FACE_MATCH -> faceMatchCallsDeferred[currentStatementId]?.await() ?: false
                    Check.SPEECH_TO_TEXT_MATCH -> speechToTextMatchCallsDeferred[currentStatementId]?.await() ?: false
                }
            // On failure the check is recorded and endStatement is called, but the current
            // statement fields are left as they are.
            if (!isCheckSuccessful) {
                failedCheck = check
                endStatement()
            }

            return isCheckSuccessful
        }
    }

    companion object {}
}
