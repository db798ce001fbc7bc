/*
 * Sends a liveness image upload and a speech-to-text match request on behalf of the KYC flow,
 * using the shared MainVM for language and country settings. Each request method first logs its
 * call and arguments through HyperLogger, and in non-release debug builds also to logcat. It then
 * returns early if the matching feature check fails. Otherwise it builds a request body and passes
 * a deferred wrapping livenessRequest or speechRequest to addDeferred, labelled with a
 * RequestType.
 */
package co.belrabex.hyperkyc.ui.viewmodels

import android.app.Application
import android.util.Log
import co.belrabex.hyperkyc.utils.extensions.ANON_CLASS_PATTERN
import co.belrabex.hyperkyc.utils.extensions.isDebug
import co.belrabex.hyperlogger.HyperLogger
import co.belrabex.hyperkyc.utils.extensions.isRelease
import com.google.gson.Gson
import f9.W_2
import f9.c
import f9.e
import f9.r
import java.io.File
import k9.q_2
import s9.A_2
import s9.C_2
import s9.E_2
import s9.M_2

class VideoStatementVM(
    mainVM: MainVM
) {

    companion object

    private val mainVM: MainVM = mainVM

    /**
     * These labels go with each deferred to addDeferred, so the deferred's origin can be told
     * apart by request kind.
     */
    enum class RequestType {
        LIVENESS,
        FACE_MATCH,
        SPEECH_TO_TEXT_MATCH,
        LOG_VIDEO_STATEMENT
    }

    private fun makeLivenessAPICall(imageUri: String) {
        val level = HyperLogger.Level.DEBUG
        val logger = HyperLogger.getInstance()
        val logBuilder = StringBuilder()
        // The tag is the simple class name of the first stack frame, for example
        // "a.b.VideoStatementVM" becomes "VideoStatementVM". It falls back to the canonical name
        // and then to "N/A", and any match of ANON_CLASS_PATTERN is removed.
        val element = Throwable().stackTrace.firstOrNull()
        var tag = element?.className?.substringAfterLast('.')
            ?: VideoStatementVM::class.java.canonicalName ?: "N/A"
        val matcher = ANON_CLASS_PATTERN.matcher(tag)
        if (matcher.find()) {
            tag = matcher.replaceAll("")
        }
        val message = logBuilder.append(tag).append(" - ").append("makeLivenessAPICall() called with: imageUri = ")
            .append(imageUri).toString()
        logger.log(level, (message ?: "null ") + " ")
        if (!isRelease()) {
            // Reads the host package name through reflection on AppGlobals. Any failure yields an
            // empty string, which fails the prefix check below, so logcat output is skipped.
            val packageName = runCatching {
                (Class.forName("android.app.AppGlobals").getMethod("getInitialApplication")
                    .invoke(null) as Application).packageName
            }.getOrDefault("")
            // Also print to logcat, but only in debug builds of the SDK's own package
            if (isDebug() && packageName.startsWith("co.belrabex")) {
                val debugElement = Throwable().stackTrace.firstOrNull()
                var debugTag = debugElement?.className?.substringAfterLast('.')
                    ?: VideoStatementVM::class.java.canonicalName ?: "N/A"
                val debugMatcher = ANON_CLASS_PATTERN.matcher(debugTag)
                if (debugMatcher.find()) {
                    debugTag = debugMatcher.replaceAll("")
                }
                val debugMessage = "makeLivenessAPICall() called with: imageUri = " + imageUri
                Log.println(Log.DEBUG, debugTag, (debugMessage ?: "null ") + " ")
            }
        }

        // The enable check comes after logging, so a call is logged even when liveness is
        // disabled.
        if (!isLivenessCheckEnabled()) return

        // imageUri is used directly as a filesystem path, not resolved as a content URI.
        val file = File(imageUri)
        val requestFile = M_2.Companion.a(file, A_2.a("multipart/form-data"))

        // Builds a multipart form whose single file part is named "image" and carries the file's
        // own name.
        val reqBody = C_2(0).apply {
            j(E_2.f)
            c("image", file.name, requestFile)
        }.e()

        // The deferred is handed to addDeferred before deferred.C() is called on it.
        c().r(W_2.b) {
            val deferred = e {
                livenessRequest(reqBody)
            }
            addDeferred(deferred, RequestType.LIVENESS)
            deferred.C()
        }

    }

    /**
     * Unlike the liveness call, this method is declared suspend. Callers must invoke it from a
     * coroutine.
     */
    private suspend fun makeSpeechToTextMatchAPICall(audioUri: String, text: String) {
        val level = HyperLogger.Level.DEBUG
        val logger = HyperLogger.getInstance()
        val logBuilder = StringBuilder()
        val element = Throwable().stackTrace.firstOrNull()
        var tag = element?.className?.substringAfterLast('.')
            ?: VideoStatementVM::class.java.canonicalName ?: "N/A"
        val matcher = ANON_CLASS_PATTERN.matcher(tag)
        if (matcher.find()) {
            tag = matcher.replaceAll("")
        }
        val message = q_2.s(
            audioUri,
            logBuilder.append(tag).append(" - ").append("makeSpeechToTextMatchAPICall() called with: audioUri = "),
            ", text = ",
            text
        )
        logger.log(level, (message ?: "null ") + " ")
        if (!isRelease()) {
            val packageName = runCatching {
                (Class.forName("android.app.AppGlobals").getMethod("getInitialApplication")
                    .invoke(null) as Application).packageName
            }.getOrDefault("")
            // Also print to logcat, but only in debug builds of the SDK's own package
            if (isDebug() && packageName.startsWith("co.belrabex")) {
                val debugElement = Throwable().stackTrace.firstOrNull()
                var debugTag = debugElement?.className?.substringAfterLast('.')
                    ?: VideoStatementVM::class.java.canonicalName ?: "N/A"
                val debugMatcher = ANON_CLASS_PATTERN.matcher(debugTag)
                if (debugMatcher.find()) {
                    debugTag = debugMatcher.replaceAll("")
                }
                val debugMessage = "makeSpeechToTextMatchAPICall() called with: audioUri = $audioUri, text = $text"
                Log.println(Log.DEBUG, debugTag, (debugMessage ?: "null ") + " ")
            }
        }

        if (!isSpeechToTextMatchEnabled()) return

        // The whole audio file is Base64-encoded in memory and embedded as a JSON string.
        val audioBase64 = toBase64(audioUri)
        val mediaType = A_2.a("application/json")

        // If no country is selected, countryCode is sent as "". For example, a null
        // selectedCountry yields "countryCode": "". The spoken text goes as groundTruth with
        // performTextMatch set to "yes".
        val body = M_2.Companion.b(
            Gson().toJson(
                mapOf(
                    "audio" to audioBase64,
                    "textLanguageCode" to mainVM.getLanguageToBeUsed(mainVM.hyperKycConfig),
                    "countryCode" to (mainVM.selectedCountry?.id ?: ""),
                    "groundTruth" to text,
                    "performTextMatch" to "yes"
                )
            ).toString(),
            mediaType
        )

        // Follows the same register-then-call order as the liveness request, labelled
        // SPEECH_TO_TEXT_MATCH.
        c().r(W_2.b) {
            val deferred = e {
                speechRequest(body)
            }
            addDeferred(deferred, RequestType.SPEECH_TO_TEXT_MATCH)
            deferred.C()
        }
    }

}
