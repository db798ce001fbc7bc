/*
 * Records the audio of a video statement and reports whether a face was in frame, logging every
 * call first. Each method opens with the same logging steps: it builds a tag from the calling
 * class name, writes a debug line through HyperLogger, and in non-release builds may echo that
 * line to logcat. Starting and stopping audio both derive file names from currentStatementId, so
 * that field must keep its value between the two calls. stopAudioRecording returns the converted
 * WAV path, which toBase64 can then read and encode.
 */
package co.belrabex.hyperkyc.ui.viewmodels

import android.app.Application
import android.util.Base64
import android.util.Log
import co.belrabex.hyperkyc.hvsessionrecorder.HVSessionRecorder
import co.belrabex.hyperkyc.utils.extensions.ANON_CLASS_PATTERN
import co.belrabex.hyperkyc.utils.extensions.isDebug
import co.belrabex.hyperlogger.HyperLogger
import co.belrabex.hyperkyc.utils.extensions.isRelease
import java.io.File
import java.io.FileInputStream

// This file holds part of the VideoStatementVM class. This part logs and records audio for a
// statement and reports face-detection results. Members declared in other parts:
// addValueInLogMap, asString, isFaceDetectionEnabled
class VideoStatementVM {

    /**
     * The methods below only read this id. It names the audio files and keys faceDetectionResults,
     * so it has to be set to the active statement before recording starts.
     */
    private var currentStatementId: String = ""

    /**
     * Face-in-frame outcome for each statement id. Entries are added only while face detection is
     * enabled.
     */
    private var faceDetectionResults: MutableMap<String, Boolean> = mutableMapOf()

    companion object

    /**
     * Logs the outcome. When face detection is enabled, it also adds the outcome to the log map
     * under faceDetection and stores it for the current statement.
     */
    private fun setIsFaceDetectionPass(isPassed: Boolean) {
        val level = HyperLogger.Level.DEBUG
        val logger = HyperLogger.instance
        val builder = StringBuilder()
        // The first frame of a new Throwable is this method's own frame, so its className is the
        // declaring class. If the trace is empty, the canonical class name is used, then N/A.
        val element = Throwable().stackTrace.firstOrNull()
        // substringAfterLast falls back to the whole string, so
        // co.belrabex.hyperkyc.ui.viewmodels.VideoStatementVM becomes VideoStatementVM, and a name
        // with no dot stays as it is.
        var tag = element?.className?.let { it.substringAfterLast('.', it) }
            ?: VideoStatementVM::class.java.canonicalName ?: "N/A"
        // Any match of ANON_CLASS_PATTERN is removed from the tag before it is used.
        val matcher = ANON_CLASS_PATTERN.matcher(tag)
        if (matcher.find()) {
            tag = matcher.replaceAll("")
        }
        val message = builder.append(tag).append(" - ").append("setIsFaceDetectionPass() called with: isPassed = ")
            .append(isPassed).toString()
        // HyperLogger receives the line in every build type; only the logcat echo below depends on
        // the build.
        logger.log(level, message + " ")
        if (!isRelease()) {
            // Also prints to logcat in debug builds when the host package matches co.belrabex
            val packageName = runCatching {
                // The package name is looked up by reflection on AppGlobals. Any failure, such as
                // a missing class or a failed cast, is caught by runCatching and gives an empty
                // package name.
                val application = Class.forName("android.app.AppGlobals").getMethod("getInitialApplication")
                    .invoke(null)
                (application as Application).packageName
            }.getOrDefault("")
            // Logcat output happens only in debug builds whose package name starts with
            // co.belrabex; an empty package name from a failed lookup never matches.
            if (isDebug() && packageName.startsWith("co.belrabex", false)) {
                val debugElement = Throwable().stackTrace.firstOrNull()
                var debugTag = debugElement?.className?.let { it.substringAfterLast('.', it) }
                    ?: VideoStatementVM::class.java.canonicalName ?: "N/A"
                val debugMatcher = ANON_CLASS_PATTERN.matcher(debugTag)
                if (debugMatcher.find()) {
                    debugTag = debugMatcher.replaceAll("")
                }
                val logMessage = "setIsFaceDetectionPass() called with: isPassed = $isPassed"
                // Priority 3 is Log.DEBUG, which matches the HyperLogger level used above.
                Log.println(3, debugTag, "$logMessage ")
            }
        }
        if (isFaceDetectionEnabled()) {
            val logValue = mutableMapOf<String, Any>()
            // The boolean is stored as a string, so the log map entry has the shape faceDetection
            // -> results -> inFrame.
            logValue["results"] = mutableMapOf<String, String>().apply {
                put("inFrame", isPassed.asString())
            }

            addValueInLogMap(key = "faceDetection", value = logValue)
            // The outcome is stored under the current statement id, so a repeat call for the same
            // statement replaces the earlier outcome.
            faceDetectionResults[currentStatementId] = isPassed
        }

    }

    /**
     * Starts writing raw PCM audio for the current statement into filesDir. If the recorder
     * instance has no hvAudioRecorder, the method does nothing beyond logging.
     */
    private fun startAudioRecording(filesDir: File) {
        val level = HyperLogger.Level.DEBUG
        val logger = HyperLogger.instance
        val builder = StringBuilder()
        val element = Throwable().stackTrace.firstOrNull()
        var tag = element?.className?.let { it.substringAfterLast('.', it) }
            ?: VideoStatementVM::class.java.canonicalName ?: "N/A"
        val matcher = ANON_CLASS_PATTERN.matcher(tag)
        if (matcher.find()) {
            tag = matcher.replaceAll("")
        }
        val message = builder.append(tag).append(" - ").append("startAudioRecording() called with: filesDir = ")
            .append(filesDir).toString()
        logger.log(level, message + " ")
        if (!isRelease()) {
            // Also prints to logcat in debug builds when the host package matches co.belrabex
            val packageName = runCatching {
                val application = Class.forName("android.app.AppGlobals").getMethod("getInitialApplication")
                    .invoke(null)
                (application as Application).packageName
            }.getOrDefault("")
            if (isDebug() && packageName.startsWith("co.belrabex", false)) {
                val debugElement = Throwable().stackTrace.firstOrNull()
                var debugTag = debugElement?.className?.let { it.substringAfterLast('.', it) }
                    ?: VideoStatementVM::class.java.canonicalName ?: "N/A"
                val debugMatcher = ANON_CLASS_PATTERN.matcher(debugTag)
                if (debugMatcher.find()) {
                    debugTag = debugMatcher.replaceAll("")
                }
                val logMessage = "startAudioRecording() called with: filesDir = $filesDir"
                Log.println(3, debugTag, "$logMessage ")
            }
        }
        // For statement id s1, this is filesDir/s1_raw.pcm. stopAudioRecording rebuilds the same
        // name, so the id must not change between the two calls.
        val rawAudioSaveFile = File(filesDir, currentStatementId + "_raw.pcm")
        HVSessionRecorder.instance.hvAudioRecorder?.startPartialAudioRecord(rawAudioSaveFile)
    }

    /**
     * Stops the partial recording and returns the absolute path of the converted WAV file for the
     * current statement.
     */
    private fun stopAudioRecording(filesDir: File): String {
        val level = HyperLogger.Level.DEBUG
        val logger = HyperLogger.instance
        val builder = StringBuilder()
        val element = Throwable().stackTrace.firstOrNull()
        var tag = element?.className?.let { it.substringAfterLast('.', it) }
            ?: VideoStatementVM::class.java.canonicalName ?: "N/A"
        val matcher = ANON_CLASS_PATTERN.matcher(tag)
        if (matcher.find()) {
            tag = matcher.replaceAll("")
        }
        val message = builder.append(tag).append(" - ").append("stopAudioRecording() called with: filesDir = ")
            .append(filesDir).toString()
        logger.log(level, message + " ")
        if (!isRelease()) {
            // Also prints to logcat in debug builds when the host package matches co.belrabex
            val packageName = runCatching {
                val application = Class.forName("android.app.AppGlobals").getMethod("getInitialApplication")
                    .invoke(null)
                (application as Application).packageName
            }.getOrDefault("")
            if (isDebug() && packageName.startsWith("co.belrabex", false)) {
                val debugElement = Throwable().stackTrace.firstOrNull()
                var debugTag = debugElement?.className?.let { it.substringAfterLast('.', it) }
                    ?: VideoStatementVM::class.java.canonicalName ?: "N/A"
                val debugMatcher = ANON_CLASS_PATTERN.matcher(debugTag)
                if (debugMatcher.find()) {
                    debugTag = debugMatcher.replaceAll("")
                }
                val logMessage = "stopAudioRecording() called with: filesDir = $filesDir"
                Log.println(3, debugTag, "$logMessage ")
            }
        }

        // Both names come from currentStatementId: for s1, the raw file is s1_raw.pcm and the
        // output is s1-converted.wav.
        val rawAudioSaveFile = File(filesDir, currentStatementId + "_raw.pcm")
        val convertedAudioSaveFile = File(filesDir, currentStatementId + "-converted.wav")

        // The raw file is passed together with the target file so the recorder can produce the WAV
        // output from it. With no hvAudioRecorder, the call is skipped.
        HVSessionRecorder.instance.hvAudioRecorder?.stopPartialAudioRecord(rawAudioSaveFile, convertedAudioSaveFile)
        // The path is built from the file name alone and is returned whether or not the recorder
        // call ran.
        return convertedAudioSaveFile.absolutePath
    }

    /**
     * Reads the whole file at the given path and returns its bytes as a single-line Base64 string.
     * The argument is a file system path, such as the one stopAudioRecording returns, and is
     * handed straight to File.
     */
    private fun toBase64(uri: String): String {
        val level = HyperLogger.Level.DEBUG
        val logger = HyperLogger.instance
        val builder = StringBuilder()
        val element = Throwable().stackTrace.firstOrNull()
        var tag = element?.className?.let { it.substringAfterLast('.', it) }
            ?: VideoStatementVM::class.java.canonicalName ?: "N/A"
        val matcher = ANON_CLASS_PATTERN.matcher(tag)
        if (matcher.find()) {
            tag = matcher.replaceAll("")
        }
        val message = builder.append(tag).append(" - ").append("toBase64() called with: uri = ")
            .append(uri).toString()
        logger.log(level, message + " ")
        if (!isRelease()) {
            // Also prints to logcat in debug builds when the host package matches co.belrabex
            val packageName = runCatching {
                val application = Class.forName("android.app.AppGlobals").getMethod("getInitialApplication")
                    .invoke(null)
                (application as Application).packageName
            }.getOrDefault("")
            if (isDebug() && packageName.startsWith("co.belrabex", false)) {
                val debugElement = Throwable().stackTrace.firstOrNull()
                var debugTag = debugElement?.className?.let { it.substringAfterLast('.', it) }
                    ?: VideoStatementVM::class.java.canonicalName ?: "N/A"
                val debugMatcher = ANON_CLASS_PATTERN.matcher(debugTag)
                if (debugMatcher.find()) {
                    debugTag = debugMatcher.replaceAll("")
                }
                val logMessage = "toBase64() called with: uri = " + uri
                Log.println(3, debugTag, "$logMessage ")
            }
        }
        val file = File(uri)

        // FileInputStream throws FileNotFoundException if the path does not name a readable file,
        // and that exception propagates out of this method.
        val fis = FileInputStream(file)

        //init array with file length
        val bytesArray = ByteArray(file.length().toInt())

        fis.read(bytesArray) //read file into bytes[]
        fis.close()

        // NO_WRAP leaves out line breaks, so the result is one continuous line; an empty file
        // encodes to an empty result.
        return Base64.encodeToString(bytesArray, Base64.NO_WRAP)
    }

}
