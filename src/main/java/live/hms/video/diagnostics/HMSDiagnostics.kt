/*
 * Runs device and network diagnostics: a connectivity check that joins a diagnostic room, plus
 * mic, speaker and camera checks. The connectivity flow goes startConnectivityCheck, token fetch,
 * joinConnectivityTestRoom, a timed leave, then handleTestCompletion, with transportListener
 * filling one shared ConnectivityCheckResult along the way. All scheduled work goes through a
 * single main-looper Handler, so clearing its callbacks in stopMicCheck or in teardown also
 * cancels any pending timed leave. The device checks write pass flags into the same result, and
 * the mic check's recording file is what the speaker check later plays.
 */
package live.hms.video.diagnostics

import android.content.Context
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.IOException
import kotlinx.coroutines.launch
import live.hms.video.connection.stats.HMSRTCStatsReport
import live.hms.video.connection.stats.HMSStatsObserver
import live.hms.video.diagnostics.models.ConnectivityCheckResult
import live.hms.video.diagnostics.models.ConnectivityState
import live.hms.video.error.ErrorFactory
import live.hms.video.error.HMSException
import live.hms.video.media.settings.HMSVideoTrackSettings
import live.hms.video.media.tracks.HMSLocalVideoTrack
import live.hms.video.media.tracks.HMSTrack
import live.hms.video.media.tracks.HMSVideoTrack
import live.hms.video.sdk.HMSUpdateListener
import live.hms.video.sdk.SDKDelegate
import live.hms.video.sdk.models.HMSConfig
import live.hms.video.sdk.models.HMSMessage
import live.hms.video.sdk.models.HMSPeer
import live.hms.video.sdk.models.HMSRoleChangeRequest
import live.hms.video.sdk.models.HMSRoom
import live.hms.video.sdk.models.enums.HMSPeerUpdate
import live.hms.video.sdk.models.enums.HMSRoomUpdate
import live.hms.video.sdk.models.enums.HMSTrackUpdate
import live.hms.video.sdk.models.trackchangerequest.HMSChangeTrackStateRequest
import live.hms.video.utils.HMSCoroutineScope
import live.hms.video.utils.HMSLogger
import org.webrtc.CandidatePairChangeEvent
import org.webrtc.IceCandidate

class HMSDiagnostics internal constructor(
    private val delegate: SDKDelegate,
    textureId: String?
) {
    /**
     * The attribute is used to set value in callback
     * to info while performing test
     */
    private var result: ConnectivityCheckResult = ConnectivityCheckResult()

    /**
     * Set by startConnectivityCheck and cleared in tearDownDiagnostic, so state callbacks after
     * completion go nowhere.
     */
    private var connectivityCheckListener: ConnectivityCheckListener? = null

    /**
     * Bound to the main looper, so delayed leaves and amplitude polls run on the main thread
     * whichever thread scheduled them.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    // camera check states

    var videoTrack: HMSLocalVideoTrack? = null

    // mic check states
    private var recorder: MediaRecorder? = null
    /**
     * Path of the mic-check recording in the app cache; startSpeakerCheck plays this file when it
     * is set and non-empty.
     */
    private var recordingPath: String? = null
    /**
     * True from MediaPlayer creation until onPrepared fires or a stop or failure resets it; it
     * keeps a second startSpeakerCheck from creating another player during async preparation.
     */
    private var isPreparing = false

    // speaker check states
    private var mp: MediaPlayer? = null

    /**
     * Holds the amplitude poller so the poller can repost itself every 10 ms.
     */
    private var runnable: Runnable? = null

    /**
     * Wall-clock time of the last network quality sample; addPendingCQSTillNow measures whole
     * elapsed seconds from it, and 0 means no sample yet.
     */
    private var lastNetworkQualityUpdatedAt = 0L

    init {
        // The audio manager is started as soon as the object is built, before any check is
        // requested.
        delegate.startAudioManager()
    }

    /**
     * Receives transport events from the delegate once joinConnectivityTestRoom registers it, and
     * records each milestone in result while forwarding the state to the listener.
     */
    private val transportListener: ITransportListener =
        object : ITransportListener {
            override fun onInitFetched() {
                HMSLogger.d(TAG, "onInitFetched")
                // Marks the init step as reached in the signalling report before the state is
                // published.
                result.signallingReport.isInitConnected = true
                val state = ConnectivityState.INIT_FETCHED
                result.connectivityState = state
                connectivityCheckListener?.onConnectivityStateChanged(state)
            }

            override fun onWebSocketConnected(websocketUrl: String) {
                HMSLogger.d(TAG, "onWebSocketConnected")

                connectivityCheckListener?.onConnectivityStateChanged(ConnectivityState.SIGNAL_CONNECTED)
                result.connectivityState = ConnectivityState.SIGNAL_CONNECTED
                result.signallingReport.isConnected = true
                // Keeps the socket URL so the final report shows which signalling endpoint was
                // reached.
                result.signallingReport.websocketUrl = websocketUrl
            }

            override fun onMediaCaptured() {
                val state = ConnectivityState.MEDIA_CAPTURED
                result.connectivityState = state
                connectivityCheckListener?.onConnectivityStateChanged(state)
            }

            override fun onMediaPublished() {
                val state = ConnectivityState.MEDIA_PUBLISHED
                result.connectivityState = state
                connectivityCheckListener?.onConnectivityStateChanged(state)
            }

            override fun onNetworkQuality(score: Int) {
                // Negative scores are dropped, so they never affect the average.
                if (score < 0) return
                val networkQualityValues = result.networkQualityValues
                // The first sample only starts the clock; later samples first pad the list with
                // the previous score for each elapsed second, so the average is weighted by time
                // rather than by the number of updates.
                if (networkQualityValues.size == 0) {
                    networkQualityValues.add(score.toFloat())
                    lastNetworkQualityUpdatedAt = System.currentTimeMillis()
                } else {
                    addPendingCQSTillNow()
                    networkQualityValues.add(score.toFloat())
                }

                // Recomputed after every sample, so the report holds a current average even if the
                // test ends abruptly.
                updateAverageCQSInResult()
            }

            override fun onError(error: HMSException) {
            }

            override fun onICEConnected(isPublish: Boolean) {
                HMSLogger.d(TAG, "onICEConnected , isPublish :: $isPublish")

                // ICE_ESTABLISHED is emitted only when both publish and subscribe are connected,
                // whichever arrives second triggers it, and a repeated callback emits it again.
                if (isPublish) {
                    // publish
                    result.mediaServerReport.isPublishICEConnected = true
                    result.isPublishICEConnected = true
                    if (result.isSubscribeICEConnected) {
                        val state = ConnectivityState.ICE_ESTABLISHED
                        result.connectivityState = state
                        connectivityCheckListener?.onConnectivityStateChanged(state)
                    }
                } else {
                    // subscribe
                    result.mediaServerReport.isSubcribeICEConnected = true
                    result.isSubscribeICEConnected = true
                    if (result.isPublishICEConnected) {
                        val state = ConnectivityState.ICE_ESTABLISHED
                        result.connectivityState = state
                        connectivityCheckListener?.onConnectivityStateChanged(state)
                    }

                }
            }

            override fun onIceCandidate(candidate: IceCandidate, isPublish: Boolean) {
                if (isPublish) {
                    // Candidates are appended without deduplication, one list per direction.
                    result.mediaServerReport.publishIceCandidatesGathered.add(candidate)
                } else {
                    result.mediaServerReport.subscribeIceCandidatesGathered.add(candidate)
                }
            }

            override fun onSelectedCandidatePairChanged(
                changeEvent: CandidatePairChangeEvent?,
                isPublish: Boolean
            ) {
                // A null change event clears both ends of the selected pair for that direction.
                if (isPublish) {
                    result.mediaServerReport.publishICECandidatePairSelected.local =
                        changeEvent?.local
                    result.mediaServerReport.publishICECandidatePairSelected.remote =
                        changeEvent?.remote
                } else {
                    result.mediaServerReport.subscribeICECandidatePairSelected.local =
                        changeEvent?.local
                    result.mediaServerReport.subscribeICECandidatePairSelected.remote =
                        changeEvent?.remote
                }
            }

            override fun onCompleted() {
            }
        }

    // pads the quality values with the last score for every full second since the last update
    internal fun addPendingCQSTillNow() {
        // Example: list [4] last updated at t=0, a new score 2 arrives at t=3.5 s; difference is
        // 3, so three 4s are added, then 2, giving [4,4,4,4,2] and an average of 3.6. The leftover
        // 0.5 s is dropped because the timestamp is reset to now.
        if (result.networkQualityValues.size > 0) {
            var difference = (System.currentTimeMillis() - lastNetworkQualityUpdatedAt) / 1000
            while (difference > 0) {
                result.networkQualityValues.add(result.networkQualityValues.last())
                difference--
            }
            lastNetworkQualityUpdatedAt = System.currentTimeMillis()
        }
    }

    internal fun updateAverageCQSInResult() {
        // average() on an empty list would give NaN, hence the guard that keeps the previous
        // score.
        if (!result.networkQualityValues.isEmpty()) {
            result.mediaServerReport.connectionQualityScore =
                result.networkQualityValues.average().toFloat()
        }
    }


    /**
     * Runs on the SDK coroutine scope; the final padding happens after leave returns, so seconds
     * spent leaving are counted at the last known score.
     */
    internal fun leaveConnectivityTestRoom() {
        HMSCoroutineScope.launch {
            delegate.leave()
            HMSLogger.d(TAG, "Left diagnostic room")
            addPendingCQSTillNow()
            updateAverageCQSInResult()
            handleTestCompletion()
        }
    }

    /**
     * The listener gets COMPLETED and then the result object; teardown then swaps result for a
     * fresh instance, so the object passed to onCompleted is no longer written by this class.
     */
    internal fun handleTestCompletion() {
        val state = ConnectivityState.COMPLETED
        result.connectivityState = state
        connectivityCheckListener?.onConnectivityStateChanged(state)

        connectivityCheckListener?.onCompleted(result)
        tearDownDiagnostic()
    }

    /**
     * The transport listener must be registered before join so that init, socket and ICE events
     * from the join itself are captured.
     */
    internal fun joinConnectivityTestRoom(token: String?) {
        delegate.addDiagnosticListener(transportListener)
        // Every check joins a room named diagnostic-test using the fetched token.
        val config = HMSConfig("diagnostic-test", token)

        HMSCoroutineScope.launch {
            delegate.join(
                config,
                object : HMSUpdateListener {
                    override fun onJoin(room: HMSRoom) {
                        HMSLogger.d(TAG, "Joined Diagnostic room")
                        // Each stats report replaces the previous one, so the result holds only
                        // the latest cumulative snapshot.
                        delegate.addStatsObserver(object : HMSStatsObserver {
                            override fun onRTCStats(rtcStats: HMSRTCStatsReport) {
                                HMSLogger.d(TAG, "Cumulative stats: $rtcStats")
                                result.mediaServerReport.stats = rtcStats
                            }
                        })
                        // The test lasts 20000 ms (20 s) after joining; stopConnectivityCheck can
                        // end it earlier, and clearing the handler cancels this leave.
                        handler.postDelayed({ leaveConnectivityTestRoom() }, 20000)
                    }

                    override fun onChangeTrackStateRequest(details: HMSChangeTrackStateRequest) {
                    }

                    override fun onMessageReceived(message: HMSMessage) {
                    }

                    override fun onPeerUpdate(type: HMSPeerUpdate, peer: HMSPeer) {
                    }

                    override fun onRoleChangeRequest(request: HMSRoleChangeRequest) {
                    }

                    override fun onRoomUpdate(type: HMSRoomUpdate, hmsRoom: HMSRoom) {
                    }

                    override fun onTrackUpdate(
                        type: HMSTrackUpdate,
                        track: HMSTrack,
                        peer: HMSPeer
                    ) {
                        HMSLogger.d(TAG, "onTrackUpdate :: $type")
                    }

                    override fun onReconnecting(error: HMSException) {
                        HMSLogger.e(TAG, "onReconnecting")
                        // The padding runs at reconnect so the seconds before the drop are counted
                        // at the last known score.
                        addPendingCQSTillNow()
                        updateAverageCQSInResult()
                    }

                    override fun onError(error: HMSException) {
                        HMSLogger.e(TAG, "error :: " + error.message)
                        // All errors are recorded; only terminal ones end the test, and they do so
                        // without calling leave.
                        result.errors.add(error)
                        if (error.isTerminal) {
                            HMSLogger.e(TAG, "Terminal error received. Completing the test")
                            handleTestCompletion()
                        }
                    }
                })
        }
    }

    /**
     * A fresh result is created on each start, so values from an earlier run never carry over; the
     * timestamp is set after STARTING is sent.
     */
    private fun setConnectivityCheckValues() {
        result = ConnectivityCheckResult()
        val state = ConnectivityState.STARTING
        result.connectivityState = state
        connectivityCheckListener?.onConnectivityStateChanged(state)
        result.testTimestamp = System.currentTimeMillis()
    }


    /**
     * Fetches a diagnostic room token for the region and joins the diagnostic room.
     *
     * @param region region closest to the user
     * @param listener listener for connectivity state changes and the final result
     */
    fun startConnectivityCheck(region: String?, listener: ConnectivityCheckListener) {
        HMSLogger.d(TAG, "startConnectivityCheck called")

        // The listener must be assigned before setConnectivityCheckValues so it receives STARTING.
        connectivityCheckListener = listener
        setConnectivityCheckValues()

        HMSCoroutineScope.launch {
            try {
                val response = DiagnosticTokenService.getDiagnosticRoomToken(region, null)
                // A join happens only when the response carries a non-null token.
                response.token?.let { joinConnectivityTestRoom(it) }
            } catch (e: HMSException) {
                HMSLogger.e(TAG, "Error in getting token from Diagnostic API :: " + e.message)
                result.errors.add(e)
                handleTestCompletion()
            }
        }
    }

    /**
     * Stops the connectivity check by leaving the diagnostic room
     */
    fun stopConnectivityCheck() {
        HMSLogger.d(TAG, "stopConnectivityCheck called")
        // Goes through the same leave path as the 20 s timer, so the result is finalized and
        // reported the same way.
        leaveConnectivityTestRoom() // leave the diagnostic room
    }


    //region mic check functions

    /**
     * check if the mobile device mic is available and working
     *  - captures the microphone, and measures audio level
     *  - Alerts failure if it can't capture the microphone
     * @param context - use application context
     */
    fun startMicCheck(
        context: Context,
        listener: HMSAudioDeviceCheckListener
    ) {
        // amplitude, calculated from the device microphone
        recorder = MediaRecorder()
        // Polls maxAmplitude, the peak since the previous read, and reposts itself every 10 ms. An
        // IllegalStateException skips the repost, so polling stops for good.
        runnable = Runnable {
            try {
                val amplitude = recorder?.maxAmplitude?.toFloat()?.toInt() ?: 0
                listener.onAudioLevelChanged(amplitude)

                // recursive call to the maxAmplitude api to get the amplitude
                // after every 10ms
                runnable?.let {
                    handler.postDelayed(
                        it,
                        10
                    )
                }
            } catch (imse: IllegalStateException) {
                // this will be thrown when the recorder is stopped in ~stopMicCheck~ before amplitude
            }
        }
        try {
            recorder?.setAudioSource(MediaRecorder.AudioSource.MIC)
            runnable?.let {
                // The first poll is queued before the recorder is configured; when called on the
                // main thread it cannot run until this method returns, after start().
                handler.postDelayed(
                    it,
                    10
                )
            }
            recorder?.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT)
            recorder?.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT)
            // A fixed file name in the cache dir, so each mic check overwrites the previous
            // recording.
            recordingPath = File(
                context.cacheDir,
                "MediaUtil#micAvailTestFile"
            ).absolutePath
            recorder?.setOutputFile(recordingPath)
            recorder?.prepare()
            recorder?.start()

            // Success is reported as soon as recording starts, before any amplitude is read.
            listener.onSuccess()
            result.deviceTestReport.audioInputReport.passed = true
        } catch (ex: Exception) {
            // Falls back to a default message when the exception message is null or empty, so the
            // non-null assertion below always holds.
            val exceptionMessage = if (!ex.message.isNullOrEmpty()) ex.message else "Exception in starting mic"
            listener.onError(
                ErrorFactory.TracksErrors.CantAccessCaptureDevice(
                    ErrorFactory.Action.TRACK,
                    "microphone",
                    exceptionMessage!!,
                    false
                )
            )
            result.deviceTestReport.audioInputReport.passed = false
        }
    }

    fun stopMicCheck() {
        // Passing null removes every callback on the shared handler: the amplitude poller and also
        // a pending timed leave from a running connectivity check.
        handler.removeCallbacksAndMessages(null)
        try {
            // stop() throws IllegalStateException when the recorder never started; it is ignored
            // so release still runs.
            recorder?.stop()
        } catch (ex: IllegalStateException) {
        }
        recorder?.release()
        recorder = null
    }
    //endregion

    //region speaker check
    /**
     * check if the select speaker device is available and working
     *  - plays the recorded mic test file, or a remote audio file when there is none, using [MediaPlayer]
     */
    fun startSpeakerCheck() {
        // Guards against overlapping playback or a second preparation.
        if (mp?.isPlaying == true || isPreparing) return
        try {
            mp = MediaPlayer()
            isPreparing = true
            if (recordingPath != null && recordingPath!!.isNotEmpty()) {
                mp?.setDataSource(recordingPath)
            } else {
                mp?.setDataSource("https://media-host.example/test-audio.wav")
            }
            mp?.setOnPreparedListener { mediaPlayer ->
                mediaPlayer.start()
                isPreparing = false
            }
            mp?.prepareAsync()
            // Marked passed once preparation is queued, before any audio plays; a later async
            // prepare failure does not change it.
            result.deviceTestReport.audioOutputReport.passed = true
        } catch (ex: IOException) {
            HMSLogger.e(TAG, " error while playing :" + ex.message)
            mp?.release()
            mp = null
            isPreparing = false
            result.deviceTestReport.audioOutputReport.passed = false
        }
    }

    fun stopSpeakerCheck() {
        // mp.stop only if mp is initialized
        try {
            // stop() throws IllegalStateException when called before preparation finishes or after
            // an error; it is ignored so release and reset still happen.
            mp?.stop()
        } catch (ex: IllegalStateException) {
        }
        mp?.release()
        mp = null
        // Reset here too, because a player released while preparing never fires onPrepared.
        isPreparing = false
    }
    //endregion

    //region camera check
    /**
     * check if the mobile device camera is available and working
     *  - captures the camera, and passes the video track to the listener
     *  - Alerts failure if it can't capture the camera
     */
    fun startCameraCheck(
        cameraFacing: HMSVideoTrackSettings.CameraFacing = HMSVideoTrackSettings.CameraFacing.FRONT,
        listener: HMSCameraCheckListener
    ) {
        HMSCoroutineScope.launch {

            try {
                // The delegate's local video track is cast to the local type so its capturer can
                // be started for preview.
                videoTrack = delegate.getLocalVideoTrack() as HMSLocalVideoTrack
                (videoTrack as HMSLocalVideoTrack).capturer.start()
                listener.onVideoTrack(videoTrack as HMSVideoTrack)
                // Passed is set only after the capturer starts and the track reaches the listener;
                // only HMSException leads to the failure path.
                result.deviceTestReport.videoInputReport.passed = true
            } catch (ex: HMSException) {
                listener.onError(ex)
                result.deviceTestReport.videoInputReport.passed = false
            }
        }
    }

    /**
     * Stop the camera check functionality
     * Call this when leaving the camera check view
     */
    fun stopCameraCheck() {
        // Stops capture only; the track reference stays in videoTrack.
        videoTrack?.stopCapturing()
    }

    //endregion

    private fun tearDownDiagnostic() {
        // Clears all handler work, including mic polling if that check is still running.
        handler.removeCallbacksAndMessages(null)

        connectivityCheckListener = null

        result = ConnectivityCheckResult()

        // Resets the clock so the next run's first quality sample starts timing afresh.
        lastNetworkQualityUpdatedAt = 0
    }

    companion object {
        private const val TAG = "HMSDiagnostic"

    }
}
