/*
 * Runs one timed video statement against a face preview and an audio recording. observeUIState
 * collects the preview's face states and takes one picture on the first detected face while
 * listening is on. startStatement resets the shared flags, records audio for the statement
 * duration, reports whether face detection passed, then sends the recorded speech for matching
 * against currentAnswerText. Both methods read and write isFaceDetectionPass, isSelfieCaptured and
 * shouldListenForFaceDetection, so the collector must be running for detections made during the
 * wait to count.
 */
package co.belrabex.hyperkyc.ui.viewmodels

import android.content.Context
import co.belrabex.hyperkyc.utils.extensions.logDebug
import co.belrabex.hypersnapsdk.components.camera.HVFacePreview
import co.belrabex.hypersnapsdk.components.camera.model.FaceStateUIFlow

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class VideoStatementVM {

    enum class Check {
        LIVENESS, FACE_MATCH, SPEECH_TO_TEXT_MATCH, FACE_DETECTION
    }

    var startTimestamp: Long = 0L
        set(value) {
            logDebug("setStartTimestamp() called with: timeStamp = $value")
            field = value
        }

    internal var isSelfieCaptured = false
    private var isFaceDetectionPass = false
    var currentAnswerText: String = ""
        set(value) {
            logDebug("setCurrentAnswerText() called with: text = $value")
            field = value
        }
    var shouldListenForFaceDetection: Boolean = false
    var isFaceDetectionTimedOut: Boolean = false

    fun observeUIState(facePreview: HVFacePreview) {
        logDebug("observeUIState() called with: facePreview = $facePreview")
        // Each call starts a separate collector on the main thread in its own scope, and this
        // method never cancels it.
        MainScope().launch {
            facePreview.uiStateFlow.collectLatest { state ->
                logDebug("state: $state")

                // While shouldListenForFaceDetection is true, the first Detected state triggers
                // one capture; isFaceDetectionPass blocks repeat clicks for later emissions.
                if (shouldListenForFaceDetection) {
                    if (isFaceDetectionPass) return@collectLatest
                    logDebug("Selfie Not Captured Yet")
                    if (state == FaceStateUIFlow.Detected && !isSelfieCaptured) {
                        logDebug("Selfie Not Captured Yet - Click Picture Called")
                        isFaceDetectionPass = true
                        facePreview.clickPicture()
                    }
                } else {
                    // This branch runs whenever listening is off, including before any statement
                    // has started.
                    logDebug("Selfie Already Captured")
                }
            }
        }
    }

    /**
     * Starts audio recording and face detection, waits for the statement duration,
     * then checks the selfie and the speech-to-text match.
     */
    @Suppress("LongMethod")
    suspend fun startStatement(
        context: Context,
        facePreview: HVFacePreview
    ) {
        logDebug("startStatement() called with: context = $context, facePreview = $facePreview")

        // Log statement id and start time
        addValueInLogMap(key = "statementId", value = statementIdWithRestartCount)
        addValueInLogMap(key = "startTimestamp", value = formatSecondsToHHMMSS())

        // Start audio recording
        val filesDir = context.filesDir
        startAudioRecording(filesDir)

        // Start face detection
        shouldListenForFaceDetection = true
        // Resetting the flags here keeps a restarted statement from inheriting the previous run's
        // pass or capture.
        isFaceDetectionPass = false
        isSelfieCaptured = false
        isFaceDetectionTimedOut = false
        // The collector ignores states seen while listening was off, so a face already in view at
        // start is caught by reading the current value here.
        if (facePreview.uiStateFlow.value == FaceStateUIFlow.Detected) {
            isFaceDetectionPass = true
            facePreview.clickPicture()
        }

        // Delay for duration
        @Suppress("LocalVariableName")
        val _statementDuration = getStatementDuration()
        // While this suspends, the collector may set isFaceDetectionPass.
        delay(_statementDuration)

        // Handle a selfie that was not captured
        if (!isSelfieCaptured) {
            handleSelfieNotCaptured()
        }

        // Selfie & Face Detection Result
        shouldListenForFaceDetection = false
        val finalIsFaceDetectionPass = isFaceDetectionPass
        setIsFaceDetectionPass(finalIsFaceDetectionPass)

        // Speech To Text Match
        val inputTextString = stopAudioRecording(context.filesDir)
        // The answer text is read only after recording stops, so a value set during the statement
        // is the one matched.
        val referenceText = currentAnswerText
        makeSpeechToTextMatchAPICall(inputTextString, referenceText)
    }

    enum class RequestType {
        LIVENESS,
        FACE_MATCH,
        SPEECH_TO_TEXT_MATCH,
        LOG_VIDEO_STATEMENT
    }

    companion object
}
