package app.navigation

import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.location.TrackingUtils
import app.screens.RapidFireQuestionLoader2
import app.screens.ResetFlagSuspendLambda
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.components.ChatBubble2Model
import com.renvobex.juleo.models.dataModels.screens.RapidFireCameraScreenModel
import com.renvobex.juleo.models.dataModels.screens.RapidFireQuestionModel
import com.renvobex.juleo.models.dataModels.types.ActionType
import kotlinx.coroutines.coroutineScope

/**
 * The camera recorder of the rapid fire and video KYC screens: while VideoRecorderScreen records
 * (CameraX, into the app's files), the questions are shown one at a time in the chat bubble, each
 * for its duration; the saved video's result is reported with the questions asked.
 */
class RapidFireCameraViewModel : ViewModel() {
    val screenModel = mutableStateOf<RapidFireCameraScreenModel?>(null)
    // The chat bubble showing the current question and its timer
    val message = mutableStateOf<ChatBubble2Model?>(null)
    val recording = mutableStateOf(false)
    // The question overlay, shown while recording
    val overlayVisible = mutableStateOf(false)
    var items: List<RapidFireQuestionModel> = emptyList()
    // Index of the next question to show
    var pageIndex = 0
    // Sum of the question durations in seconds: the longest a recording runs
    var label = 0

    fun isRecording(): Boolean = recording.value

    fun setScreenModel(model: RapidFireCameraScreenModel) = RapidFireQuestionLoader2(this, model).load()

    fun onAction(action: ClickActionModel?, onVideoSaved: (Result<*>?, List<*>?) -> Any?) {
        if (action == null) return
        TrackingUtils.track(action.trackingData)
        when (ActionType.getType(action.type)) {
            ActionType.START_RECORDING, ActionType.TOGGLE_RECORDING -> {
                // A second tap on a toggle stops the recording, which saves what was recorded.
                if (isRecording()) {
                    onScreenDisposed()
                } else {
                    overlayVisible.value = true
                    showNextQuestion()
                }
            }
            ActionType.DISMISS_VIEW, ActionType.DISMISS_PAGE, ActionType.CLOSE_SCREEN, ActionType.CLOSE, ActionType.DISMISS -> {
                // Closing reports no result, so the caller only closes the recorder.
                onScreenDisposed()
                onVideoSaved(null, null)
            }
            else -> {}
        }
    }

    /**
     * Shows the next question in the bubble (starting the recording on the first); after the last
     * one the recording stops and the overlay goes.
     */
    fun showNextQuestion() {
        if (!isRecording()) {
            recording.value = true
        }
        if (pageIndex < items.size) {
            val question = items[pageIndex]
            val bubble = message.value
            message.value = bubble?.copy(
                timer = bubble.timer?.copy(id = question.questionId ?: "", duration = question.duration ?: 0),
                title = bubble.title?.copy(text = question.question ?: "")
            )
            pageIndex++
        } else {
            recording.value = false
            overlayVisible.value = false
        }
    }

    // Stops the recording once the questions' total time has passed.
    suspend fun onRecordingChanged() = coroutineScope { ResetFlagSuspendLambda(this@RapidFireCameraViewModel) }

    // The recorder's result (the saved file's Uri, or the failure) goes on with the questions.
    fun onRecordingSaved(result: Result<Uri>, onVideoSaved: (Result<*>?, List<*>?) -> Any?) {
        onScreenDisposed()
        onVideoSaved(result, items)
    }

    fun onScreenDisposed() {
        recording.value = false
        overlayVisible.value = false
    }
}
