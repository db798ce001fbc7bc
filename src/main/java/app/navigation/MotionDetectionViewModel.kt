package app.navigation

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.Location
import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.location.LastLocationFetcher
import app.location.TrackingUtils
import app.navigation2.NavigationCommand
import app.remote.calls.UserRepository
import app.remote.calls.BumpRepository
import com.renvobex.juleo.JuleoApplication
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.action.action
import com.renvobex.juleo.models.dataModels.remote.ScreenResponseObject
import com.renvobex.juleo.models.dataModels.types.ActionType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MotionDetectionViewModel :
    ViewModel(), SensorEventListener {

    val tag = MotionDetectionViewModel::class.java.simpleName

    lateinit var sensorManager: SensorManager // Sensor manager for accelerometer and gyroscope

    /**
     * The screen response handed from one screen to the next.
     */
    val locationState = mutableStateOf<ScreenResponseObject?>(null)
    var lastLocation: Location? = null // Latest location data

    val channel = BumpRepository()

    /** Client used for the polling requests. */
    val userRepository = UserRepository()

    /** The navigation command of the last screen change started here. */
    private val _stateHolder = mutableStateOf<NavigationCommand?>(null)
    val stateView = _stateHolder

    // Further state holders that are created but not kept
    init {
        mutableStateOf(null)
        mutableStateOf(null)
    }

    var screenName: String? = null // Name of the current screen context

    /**
     * Only ever assigned an empty handler; never invoked here.
     */
    private var pendingClickHandler: ((Pair<ClickActionModel, *>) -> Unit)? = null

    // Constants for event detection
    var motionActive = false // Indicates whether motion detection is active
    private var forwardLeanActive = false // Tracks if a forward lean event is active
    private val leanThreshold = -0.5f // Gyroscope threshold for forward lean detection
    private val stopThreshold = 5.0f // Accelerometer threshold for sudden stop detection
    private var leanStartTime = 0L // Timestamp to track time between lean and sudden stop
    private var lastBumpTime = 0L // Timestamp to track last bump detection
    private val bumpCooldownMs = 3000L // Cooldown to avoid multiple detections in short period (ms)

    private var lastGyroX = 0f // Latest gyroscope reading
    private val windowSize = 5 // Number of samples for moving average
    /**
     * Both windows keep at most windowSize samples; e.g. readings -1, -1, -1, 0, 0 average to
     * -0.6, below leanThreshold.
     */
    private val gyroWindow = ArrayDeque<Float>(windowSize) // Moving-average window for gyroscope X readings
    private val accelWindow = ArrayDeque<Float>(windowSize) // Moving-average window for accelerometer Z readings

    // Isolation/"busy" mechanism
    private val _busy = mutableStateOf(false)
    /**
     * Only the latest polling job is kept; starting another overwrites the reference without
     * cancelling the previous one.
     */
    private var pollingJob: Job? = null

    fun setBusy(isBusy: Boolean) {
        _busy.value = isBusy
    }

    suspend fun fetchLocation() {
        try {
            val context = JuleoApplication.instance
            // Location lookup runs on the IO dispatcher; any exception is logged and lastLocation
            // keeps its old value.
            lastLocation = withContext(Dispatchers.IO) { LastLocationFetcher(context).fetch() }
            lastLocation?.let {
                Log.d(tag, "Location obtained: ${it.latitude}, ${it.longitude}")
            } ?: Log.d(tag, "Failed to get location")
        } catch (e: Exception) {
            Log.e(tag, "Error getting location: ${e.message}")
        }
    }

    /** Initializes sensor manager and prepares for motion detection */
    fun startMotionDetection(screenName: String?) {
        this.screenName = screenName
        // Sensor setup is skipped when detection already runs; screenName is still updated.
        if (!motionActive) {
            viewModelScope.launch(block = SensorSetup(this@MotionDetectionViewModel))
        }
    }

    /** Unregisters sensors to stop motion detection */
    fun stopMotionDetection() {
        // The guard keeps sensorManager untouched when detection never started, since it is
        // lateinit.
        if (motionActive) {
            motionActive = false
            sensorManager.unregisterListener(this)
        }
    }

    /** SensorEventListener method used to check what type of sensor event has occurred */
    override fun onSensorChanged(event: SensorEvent?) {
        // Events still arriving after stop are ignored.
        if (!motionActive) return

        when (event?.sensor?.type) {
            Sensor.TYPE_GYROSCOPE -> {
                // Detect forward lean using gyroscope data
                val gyroX = event!!.values[0]

                // Add new value for moving-avg.
                if (gyroWindow.size >= windowSize) gyroWindow.removeFirst() // Remove oldest value
                gyroWindow.addLast(gyroX) // Add newest value

                // Calculate moving-avg.
                val avgGyroX: Float = gyroWindow.average().toFloat()

                // A lean starts once per episode and ends only when the average returns to zero or
                // above, giving hysteresis between -0.5 and 0.
                if (!forwardLeanActive && avgGyroX < leanThreshold) { // Begins when average gyro value is less than leanThreshold and not previously detected
                    forwardLeanActive =
                        true // Set leanActive if threshold is crossed and there is no pending lean
                    leanStartTime = System.currentTimeMillis() // Used to check lean timing
                    Log.d("motionDetection", "Forward lean started") // Log lean begin
                } else if (forwardLeanActive && avgGyroX >= 0f) { // Lean natural end
                    forwardLeanActive = false // Lean is resolved
                    Log.d("motionDetection", "Forward lean ended") // Log lean ended
                }
                // Update latest gyro value
                lastGyroX = avgGyroX // Stores the latest gyroscope reading
            }

            Sensor.TYPE_ACCELEROMETER -> {

                // Detect sudden stop using accelerometer data
                val accelZ = event!!.values[2]

                // Add new value for moving-avg.
                if (accelWindow.size >= windowSize) accelWindow.removeFirst() // Remove oldest value
                accelWindow.addLast(accelZ) // Add newest value

                // Calculate moving-avg.
                val avgAccelZ: Float = accelWindow.average().toFloat()

                // A stop above the threshold always clears the lean, even when outside the timing
                // window or cooldown, so a late stop needs a fresh lean.
                if (forwardLeanActive && (avgAccelZ > stopThreshold)) { // Accelerometer reads a sudden stop
                    val currentTime =
                        System.currentTimeMillis() // Check for a timely accel reading
                    val timeSinceLeanStart =
                        currentTime - leanStartTime // Time between lean and accel reading
                    // Counts as a bump only 100 to 1000 ms after lean start; e.g. a stop 1200 ms
                    // after the lean is discarded.
                    if (timeSinceLeanStart > 100 && timeSinceLeanStart < 1000) { // Accel reading within end of lean window
                        // Apply cooldown to avoid repeated detections for same event
                        val cooldownElapsed =
                            currentTime - lastBumpTime // Time between last bump detection
                        // With a 3000 ms cooldown, a bump at 10000 ms blocks further bumps until
                        // after 13000 ms.
                        if (cooldownElapsed > bumpCooldownMs) { // Bump detections are in intervals greater than bumpCooldownMs
                            Log.d(
                                "bumpDetection",
                                "Bump detected: Forward lean followed by sudden stop. " +
                                        "Lean Duration: $timeSinceLeanStart ms, " +
                                        "Final Gyro X: $lastGyroX, " +
                                        "Final Accel Z: $avgAccelZ, " +
                                        "Lean Threshold: $leanThreshold, " +
                                        "Stop Threshold: $stopThreshold"
                            )
                            viewModelScope.launch(block = BumpDetectionCoroutine(this@MotionDetectionViewModel))

                            // Update last bump detection time
                            lastBumpTime = currentTime
                        }
                    }
                    // Reset forward lean detection
                    forwardLeanActive = false
                }

            }
        }
    }

    /** Called when sensor accuracy changes (not used here) */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        // Not used
    }

    /** Handles click actions based on the provided action model */
    fun handleClickAction(clickAction: Pair<ClickActionModel, *>) {
        val code: String = clickAction.first.type.toString()
        Log.d(tag, code)

        // While busy every action is dropped, including its tracking; an action clears busy before
        // recursive calls to get past this check.
        if (_busy.value) { return }; this.setBusy(true)

        // Launched for every accepted action, before the type is examined.
        viewModelScope.launch { DelayedDismissAction(this@MotionDetectionViewModel).execute() }

        val clickActionModel = clickAction.first
        val trackingData = clickActionModel.trackingData
        TrackingUtils.track(trackingData)

        when (ActionType.getType(clickActionModel.type)) {
            ActionType.NAVIGATE_TO_SCREEN -> {
                val navigateToScreenModel = clickActionModel.navigateToScreen
                navigateToScreenModel?.let {
                    @Suppress("UNCHECKED_CAST")
                    viewModelScope.launch(
                        block = NavigateToScreenCoroutine4(it, this@MotionDetectionViewModel, null)
                            as suspend CoroutineScope.() -> Unit
                    )
                }
            }

            ActionType.START_POLLING -> {
                val pollingData = clickActionModel.pollingData
                if (pollingData != null) {
                    // Polling without a URL is logged and not started, and busy stays set.
                    if (pollingData.url == null) {
                        Log.e(tag, "polling url null")
                    } else {
                        pollingJob =
                            viewModelScope.launch { pollingCoroutine(this@MotionDetectionViewModel, pollingData) }
                    }
                }

            }

            ActionType.STOP_POLLING -> {
                // Cancels the running poll before any follow-up action is handled.
                pollingJob?.cancel()
                pollingJob = null
                Log.i(tag, "Polling cancelled")

                val clickAction = clickActionModel.clickAction
                if (clickAction != null) {
                    setBusy(false)
                    handleClickAction(action(clickAction))
                }

            }

            // Stopping the bump also stops motion detection, then runs the chained action if one is
            // given.
            ActionType.STOP_BUMP -> {
                stopMotionDetection()
                val clickAction = clickActionModel.clickAction
                if (clickAction != null) {
                    setBusy(false)
                    handleClickAction(action(clickAction))
                }
            }

            else -> pendingClickHandler = { /* no-op */ }
        }
    }

    /**
     * Sensors are unregistered when the view model is cleared so no events reach a dead instance.
     */
    override fun onCleared() {
        super.onCleared()
        stopMotionDetection()
    }
}
