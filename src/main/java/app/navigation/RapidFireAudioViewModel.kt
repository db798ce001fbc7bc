package app.navigation

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.location.TrackingUtils
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.components.ChatBubble2Model
import com.renvobex.juleo.models.dataModels.screens.RapidFireAudioScreenModel
import com.renvobex.juleo.models.dataModels.screens.RapidFireQuestionModel
import com.renvobex.juleo.models.dataModels.types.ActionType
import kotlinx.coroutines.delay

/**
 * The audio recorder of the audio rapid fire: while AudioRecorder records (MediaRecorder, into
 * "rapid_fire_audio.mp3"), the questions are shown one at a time in the chat bubble, each for its
 * duration; the saved recording's result is reported with the questions asked.
 */
class RapidFireAudioViewModel : ViewModel() {
    val screenModel = mutableStateOf<RapidFireAudioScreenModel?>(null)
    // The chat bubble showing the current question and its timer
    val chatBubble = mutableStateOf<ChatBubble2Model?>(null)
    // Recording runs while the dialog (the recording state) is visible
    val dialogVisible = mutableStateOf(false)
    // The question overlay, shown while recording
    val confirmed = mutableStateOf(false)
    var questions: List<RapidFireQuestionModel> = emptyList()
    var currentQuestionIndex = 0
    // Sum of the question durations in seconds: the longest a recording runs
    var totalDuration = 0

    fun isDialogVisible(): Boolean = dialogVisible.value

    fun onAction(action: ClickActionModel?, onSave: (Result<*>?, List<*>?) -> Any?) {
        if (action == null) return
        TrackingUtils.track(action.trackingData)
        when (ActionType.getType(action.type)) {
            ActionType.START_RECORDING, ActionType.TOGGLE_RECORDING -> {
                // A second tap on a toggle stops the recording, which saves what was recorded.
                if (isDialogVisible()) {
                    onScreenDisposed()
                } else {
                    confirmed.value = true
                    showNextQuestion()
                }
            }
            ActionType.DISMISS_VIEW, ActionType.DISMISS_PAGE, ActionType.CLOSE_SCREEN, ActionType.CLOSE, ActionType.DISMISS -> {
                // Closing reports no result.
                onScreenDisposed()
                onSave(null, null)
            }
            else -> {}
        }
    }

    /**
     * Shows the next question in the bubble (starting the recording on the first); after the last
     * one the recording stops and the overlay goes.
     */
    fun showNextQuestion() {
        if (!isDialogVisible()) {
            dialogVisible.value = true
        }
        if (currentQuestionIndex < questions.size) {
            val question = questions[currentQuestionIndex]
            val bubble = chatBubble.value
            chatBubble.value = bubble?.copy(
                timer = bubble.timer?.copy(id = question.questionId ?: "", duration = question.duration ?: 0),
                title = bubble.title?.copy(text = question.question ?: "")
            )
            currentQuestionIndex++
        } else {
            dialogVisible.value = false
            confirmed.value = false
        }
    }

    // Stops the recording once the questions' total time has passed.
    suspend fun onDialogVisibilityChanged() {
        if (isDialogVisible()) {
            delay(totalDuration * 1000L)
            dialogVisible.value = false
            confirmed.value = false
        }
    }

    // The recorder's result (the saved file's Uri, or the failure) goes on with the questions.
    fun onRecordingSaved(result: Result<Any?>, onSave: (Result<*>?, List<*>?) -> Any?) {
        onScreenDisposed()
        onSave(result, questions)
    }

    fun onScreenDisposed() {
        dialogVisible.value = false
        confirmed.value = false
    }
}
