/*
 * Holds the state of a video statement step and builds one log record of per-statement check
 * results and captured images. Pending liveness, face-match and speech-to-text calls are stored by
 * addDeferred as Deferred results keyed by the current statement id. The response handlers pull a
 * verdict out of each API response and write it, with the raw response, into that statement's
 * entry through addValueInLogMap, then return the verdict as a Boolean. addImage stores each image
 * base64-encoded under a key built from the statement id and restart count, and the face-match and
 * liveness entries point to that same key. addDeferred, the three response handlers and addImage
 * each log their arguments to HyperLogger before doing any work.
 */
package co.belrabex.hyperkyc.ui.viewmodels

import android.app.Application
import android.util.Base64
import android.util.Log
import co.belrabex.hyperkyc.core.eval
import co.belrabex.hyperkyc.data.models.WorkflowModule
import co.belrabex.hyperkyc.ui.models.WorkflowUIState
import co.belrabex.hyperkyc.utils.extensions.ANON_CLASS_PATTERN
import co.belrabex.hyperkyc.utils.extensions.isDebug
import co.belrabex.hyperlogger.HyperLogger
import co.belrabex.hyperkyc.utils.extensions.isRelease
import kotlinx.coroutines.Deferred
import java.util.Timer

/**
 * The workflow UI state supplies the statement config, and mainVM supplies the journey id and
 * transaction id written at the top of the log record.
 */
class VideoStatementVM(
    private val videoStatementUIState: WorkflowUIState.VideoStatement,
    private val mainVM: MainVM
) {
    internal val videoStatementConfig = videoStatementUIState.vsConfig
    private var currentStatementIndex = 0
    /**
     * Starts at the config's start id and keys both the Deferred maps and the image names.
     */
    private var currentStatementId = videoStatementConfig.start
    /**
     * Looked up by id in the config's statements map, so it is null when that map is absent or
     * lacks the id.
     */
    private var currentStatement: WorkflowModule.Properties.Statement? = videoStatementConfig.statements?.get(currentStatementId)
    /**
     * Appended to the statement id so that images from repeated attempts get distinct keys, for
     * example "s1+0" and then "s1+1".
     */
    private var noOfRestarts: Int = 0
    private var isMaximumRestartsExceeded: Boolean = false

    internal var isSelfieCaptured = false
    internal var shouldListenForFaceDetection = false
    internal var isFaceDetectionTimedOut = false
    internal var faceDetectionTimer: Timer? = null
    /**
     * Null until a check is recorded as failed.
     */
    private var failedCheck: Check? = null

    /**
     * Epoch milliseconds taken when this object is constructed.
     */
    private var startTimestamp: Long = System.currentTimeMillis()

    internal var isFaceDetectionPass = true
    internal var isFirstStatement = true

    internal var refImageUri = ""

    private var currentAnswerText = ""

    /**
     * Each of these maps is keyed by statement id, so a later value for the same id replaces the
     * earlier one.
     */
    private var faceDetectionResults = mutableMapOf<String, Boolean>()
    private var livenessCallsDeferred = mutableMapOf<String, Deferred<Boolean>>()
    private var faceMatchCallsDeferred = mutableMapOf<String, Deferred<Boolean>>()
    private var speechToTextMatchCallsDeferred = mutableMapOf<String, Deferred<Boolean>>()

    /**
     * FACE_DETECTION appears here but has no matching RequestType, since face detection is tracked
     * through the local flags rather than a stored Deferred.
     */
    enum class Check {
        LIVENESS, FACE_MATCH, SPEECH_TO_TEXT_MATCH, FACE_DETECTION
    }

    enum class RequestType {
        LIVENESS, FACE_MATCH, SPEECH_TO_TEXT_MATCH, LOG_VIDEO_STATEMENT
    }

    /**
     * "statements" is a list with one map per statement position, filled by addValueInLogMap.
     * "images" maps keys such as "s1+0_IMAGE" to base64 data URIs.
     */
    private var finalLogMap: MutableMap<String, Any> = mutableMapOf(
        "videoRef" to mainVM.journeyId,
        "transactionId" to mainVM.hyperKycConfig.transactionId,
        "statements" to mutableListOf<Any>(),
        "images" to mutableMapOf<String, String>()
    )

    /**
     * Stores the pending result of a check under the current statement id. Call it while
     * currentStatementId still names the statement that the request belongs to.
     */
    private fun addDeferred(deferred: Deferred<Boolean>, requestType: RequestType) {
        val level = HyperLogger.Level.DEBUG
        val logger = HyperLogger.getInstance()
        val builder = StringBuilder()
        // Tag taken from the calling class name
        var tag = Throwable().stackTrace.firstOrNull()?.className?.let { it.substringAfterLast('.', it) }
            ?: VideoStatementVM::class.java.canonicalName ?: "N/A"
        // Every match of ANON_CLASS_PATTERN is removed from the tag before it is used.
        val matcher = ANON_CLASS_PATTERN.matcher(tag)
        if (matcher.find()) {
            tag = matcher.replaceAll("")
        }
        // The message takes the form "Tag - addDeferred() called with: deferred = …, requestType =
        // …".
        val message = builder.append(tag).append(" - ").append("addDeferred() called with: deferred = ")
            .append(deferred).append(", requestType = ").append(requestType).toString()
        // The logcat echo runs only outside release builds, and then only in debug
        // builds whose package name starts with "co.belrabex".
        logger.log(level, message + " ")
        if (!isRelease()) {
            // The package name is read by reflection. runCatching turns any failure into the
            // default, so a failed lookup only skips the logcat echo and never throws to the
            // caller.
            val packageName = runCatching {
                (Class.forName("android.app.AppGlobals").getMethod("getInitialApplication").invoke(null) as Application).packageName
            }.getOrDefault("")
            // Echo to logcat in debug builds of co.belrabex apps
            if (isDebug() && packageName.startsWith("co.belrabex", false)) {
                // The tag is rebuilt the same way for the logcat line, which carries the message
                // without the tag prefix.
                var debugTag = Throwable().stackTrace.firstOrNull()?.className?.let { it.substringAfterLast('.', it) }
                    ?: VideoStatementVM::class.java.canonicalName ?: "N/A"
                val debugMatcher = ANON_CLASS_PATTERN.matcher(debugTag)
                if (debugMatcher.find()) {
                    debugTag = debugMatcher.replaceAll("")
                }
                val debugMessage = "addDeferred() called with: deferred = $deferred, requestType = $requestType"
                Log.println(Log.DEBUG, debugTag, "$debugMessage ")
            }
        }
        // LOG_VIDEO_STATEMENT is ignored here. Storing a second Deferred of the same type for the
        // same statement overwrites the first.
        when (requestType) {
            RequestType.LIVENESS -> livenessCallsDeferred[currentStatementId] = deferred
            RequestType.FACE_MATCH -> faceMatchCallsDeferred[currentStatementId] = deferred
            RequestType.SPEECH_TO_TEXT_MATCH -> speechToTextMatchCallsDeferred[currentStatementId] = deferred
            else -> {}
        }
    }

    /**
     * Records a face-match response in the entry at index and returns whether it matched.
     */
    private fun addFaceMatchDataToLog(responseMap: Map<String, Any?>, index: Int): Boolean {
        val level = HyperLogger.Level.DEBUG
        val logger = HyperLogger.getInstance()
        val builder = StringBuilder()
        var tag = Throwable().stackTrace.firstOrNull()?.className?.let { it.substringAfterLast('.', it) }
            ?: VideoStatementVM::class.java.canonicalName ?: "N/A"
        val matcher = ANON_CLASS_PATTERN.matcher(tag)
        if (matcher.find()) {
            tag = matcher.replaceAll("")
        }
        val message = builder.append(tag).append(" - ").append("addFaceMatchDataToLog() called with: responseMap = ")
            .append(responseMap).append(", index = ").append(index).toString()
        logger.log(level, message + " ")
        if (!isRelease()) {
            val packageName = runCatching {
                (Class.forName("android.app.AppGlobals").getMethod("getInitialApplication").invoke(null) as Application).packageName
            }.getOrDefault("")
            if (isDebug() && packageName.startsWith("co.belrabex", false)) {
                var debugTag = Throwable().stackTrace.firstOrNull()?.className?.let { it.substringAfterLast('.', it) }
                    ?: VideoStatementVM::class.java.canonicalName ?: "N/A"
                val debugMatcher = ANON_CLASS_PATTERN.matcher(debugTag)
                if (debugMatcher.find()) {
                    debugTag = debugMatcher.replaceAll("")
                }
                val debugMessage = "addFaceMatchDataToLog() called with: responseMap = $responseMap, index = $index"
                Log.println(Log.DEBUG, debugTag, "$debugMessage ")
            }
        }
        val result = (responseMap as Map<String, Map<String, Map<String, Map<String, String>>>>)["result"]
        // Reads result.details.match.value. A missing level anywhere on that path gives "no", so
        // an incomplete response counts as no match.
        val matchValue: String = result?.get("details")?.get("match")?.get("value") ?: "no"
        // "image" uses the same key that addImage writes for this statement and attempt, and
        // "image2" points at the reference image entry.
        val logResultItem = mutableMapOf(
            "results" to mutableMapOf("match" to matchValue),
            "apiResponse" to responseMap,
            "image" to "${getStatementIdWithRestartCount()}_IMAGE",
            "image2" to "REFERENCE_IMAGE"
        )
        addValueInLogMap(index, "faceMatch", logResultItem)
        // "yes" gives true, while "no" or a blank value gives false. Any other string is handed to
        // eval.
        return matchValue.asBoolean(false)
    }

    /**
     * Works like the face-match handler, but reads result.details.liveFace.value and stores the
     * entry under "liveness" without a second image.
     */
    private fun addLivenessDataToLog(responseMap: Map<String, Any?>, index: Int): Boolean {
        val level = HyperLogger.Level.DEBUG
        val logger = HyperLogger.getInstance()
        val builder = StringBuilder()
        var tag = Throwable().stackTrace.firstOrNull()?.className?.let { it.substringAfterLast('.', it) }
            ?: VideoStatementVM::class.java.canonicalName ?: "N/A"
        val matcher = ANON_CLASS_PATTERN.matcher(tag)
        if (matcher.find()) {
            tag = matcher.replaceAll("")
        }
        val message = builder.append(tag).append(" - ").append("addLivenessDataToLog() called with: responseMap = ")
            .append(responseMap).append(", index = ").append(index).toString()
        logger.log(level, message + " ")
        if (!isRelease()) {
            val packageName = runCatching {
                (Class.forName("android.app.AppGlobals").getMethod("getInitialApplication").invoke(null) as Application).packageName
            }.getOrDefault("")
            if (isDebug() && packageName.startsWith("co.belrabex", false)) {
                var debugTag = Throwable().stackTrace.firstOrNull()?.className?.let { it.substringAfterLast('.', it) }
                    ?: VideoStatementVM::class.java.canonicalName ?: "N/A"
                val debugMatcher = ANON_CLASS_PATTERN.matcher(debugTag)
                if (debugMatcher.find()) {
                    debugTag = debugMatcher.replaceAll("")
                }
                val debugMessage = "addLivenessDataToLog() called with: responseMap = $responseMap, index = $index"
                Log.println(Log.DEBUG, debugTag, "$debugMessage ")
            }
        }
        val result = (responseMap as Map<String, Map<String, Map<String, Map<String, String>>>>)["result"]
        // A missing liveFace value defaults to "no", so the response is treated as not live.
        val matchValue: String = result?.get("details")?.get("liveFace")?.get("value") ?: "no"
        val logResultItem = mutableMapOf(
            "results" to mutableMapOf("live" to matchValue),
            "apiResponse" to responseMap,
            "image" to "${getStatementIdWithRestartCount()}_IMAGE"
        )
        addValueInLogMap(index, "liveness", logResultItem)
        return matchValue.asBoolean(false)
    }

    /**
     * Records the spoken-text check and returns its verdict. The statement text and the raw
     * transcript are stored beside the match result.
     */
    private fun addSpeechToTextMatchDataToLog(responseMap: Map<String, Any?>, index: Int, text: String): Boolean {
        val level = HyperLogger.Level.DEBUG
        val logger = HyperLogger.getInstance()
        val builder = StringBuilder()
        var tag = Throwable().stackTrace.firstOrNull()?.className?.let { it.substringAfterLast('.', it) }
            ?: VideoStatementVM::class.java.canonicalName ?: "N/A"
        val matcher = ANON_CLASS_PATTERN.matcher(tag)
        if (matcher.find()) {
            tag = matcher.replaceAll("")
        }
        val message = builder.append(tag).append(" - ").append("addSpeechToTextMatchDataToLog() called with: responseMap = ")
            .append(responseMap).append(", index = ").append(index).append(", text = ").append(text).toString()
        logger.log(level, message + " ")
        if (!isRelease()) {
            val packageName = runCatching {
                (Class.forName("android.app.AppGlobals").getMethod("getInitialApplication").invoke(null) as Application).packageName
            }.getOrDefault("")
            if (isDebug() && packageName.startsWith("co.belrabex", false)) {
                var debugTag = Throwable().stackTrace.firstOrNull()?.className?.let { it.substringAfterLast('.', it) }
                    ?: VideoStatementVM::class.java.canonicalName ?: "N/A"
                val debugMatcher = ANON_CLASS_PATTERN.matcher(debugTag)
                if (debugMatcher.find()) {
                    debugTag = debugMatcher.replaceAll("")
                }
                val debugMessage = "addSpeechToTextMatchDataToLog() called with: responseMap = $responseMap, index = $index, text = $text"
                Log.println(Log.DEBUG, debugTag, "$debugMessage ")
            }
        }
        // The verdict must be a real Boolean at matchResult.match. A string such as "yes", or a
        // missing map, gives false.
        val isMatchBoolean = (responseMap["matchResult"] as? Map<*, *>)?.get("match") as? Boolean ?: false
        val logItem = mutableMapOf(
            "results" to mutableMapOf("match" to isMatchBoolean.asString()),
            "apiResponse" to responseMap,
        )
        addValueInLogMap(index, "statementText", text)
        // If sttOutput is absent, toString() stores the literal text "null".
        addValueInLogMap(index, "speechToText", responseMap["sttOutput"].toString())
        addValueInLogMap(index, "speechToTextMatching", logItem)
        return isMatchBoolean
    }

    internal fun addImage(url: String?) {
        val level = HyperLogger.Level.DEBUG
        val logger = HyperLogger.getInstance()
        val builder = StringBuilder()
        var tag = Throwable().stackTrace.firstOrNull()?.className?.let { it.substringAfterLast('.', it) }
            ?: VideoStatementVM::class.java.canonicalName ?: "N/A"
        val matcher = ANON_CLASS_PATTERN.matcher(tag)
        if (matcher.find()) {
            tag = matcher.replaceAll("")
        }
        val message = builder.append(tag).append(" - ").append("addImage() called with: url = ").append(url).toString()
        logger.log(level, message + " ")
        if (!isRelease()) {
            val packageName = runCatching {
                (Class.forName("android.app.AppGlobals").getMethod("getInitialApplication").invoke(null) as Application).packageName
            }.getOrDefault("")
            if (isDebug() && packageName.startsWith("co.belrabex", false)) {
                var debugTag = Throwable().stackTrace.firstOrNull()?.className?.let { it.substringAfterLast('.', it) }
                    ?: VideoStatementVM::class.java.canonicalName ?: "N/A"
                val debugMatcher = ANON_CLASS_PATTERN.matcher(debugTag)
                if (debugMatcher.find()) {
                    debugTag = debugMatcher.replaceAll("")
                }
                val debugMessage = "addImage() called with: url = " + url
                Log.println(Log.DEBUG, debugTag, "$debugMessage ")
            }
        }
        // A null url leaves the payload empty, so the stored value is just the header. Otherwise
        // the whole file is read and encoded, and a missing file throws from readBytes. The key
        // overwrites any earlier image for the same statement and restart count.
        val imageBase64 = when {
            url != null -> url.toBase64()
            else -> ""
        }
        ((finalLogMap["images"]) as MutableMap<String, String>).put("${getStatementIdWithRestartCount()}_IMAGE", base64Header + imageBase64)
    }

    /** Sets key in the log entry of the statement at index; entries are added in index order. */
    private fun addValueInLogMap(index: Int = currentStatementIndex, key: String, value: Any) {
        // The list holds one map per statement, and the position of each map is the statement's
        // index.
        val statementsLog = finalLogMap["statements"] as MutableList<MutableMap<String, Any>>
        // At most one entry is appended per call, so index may be at most the current size. For
        // example, with a size of 2, index 2 appends a third map, but index 3 still leaves the
        // size at 3 and the assignment throws IndexOutOfBoundsException.
        if (statementsLog.size < index + 1) statementsLog.add(mutableMapOf())
        statementsLog[index][key] = value
    }

    /** "yes"/"no", the default when blank, else the expression evaluated. */
    private fun String?.asBoolean(default: Boolean) = when {
        // The exact words are checked before the blank test, so null and "  " fall to the default,
        // while something like "true" or an expression reaches eval.
        this == "yes" -> true
        this == "no" -> false
        isNullOrBlank() -> default
        else -> eval(this)
    }

    private fun Boolean.asString() = if (this) "yes" else "no"

    /** The statement id with the restart count, e.g. "s1+2" for statement "s1" after two restarts. */
    private fun getStatementIdWithRestartCount(): String = currentStatementId + STATEMENT_DELIMITER + noOfRestarts

    /** The file's bytes in base64, on one line. */
    private fun String.toBase64(): String = Base64.encodeToString(java.io.File(this).readBytes(), Base64.NO_WRAP)

    companion object {
        // Joins the statement id to the restart count in the image keys.
        private const val STATEMENT_DELIMITER = "+"

        // Prefixed to every stored image, so each entry in "images" is a complete data URI.
        const val base64Header = "data:image/jpeg;base64,"
        const val END_OF_STATEMENTS = "END_OF_STATEMENTS"
    }

}
