/*
 * Loads a rapid-fire audio screen into its view model. It logs an analytics event and stores the
 * model and its chat bubble. Unless a dialog is showing, it then rebuilds the question list in the
 * order of the durations in questionsOrder.
 */
package app.screens

import com.renvobex.juleo.models.dataModels.components.ChatBubble2Model
import com.renvobex.juleo.models.dataModels.screens.RapidFireAudioScreenModel
import com.renvobex.juleo.models.dataModels.screens.RapidFireQuestionModel
import com.renvobex.juleo.models.dataModels.screens.RapidFireQuestionsModel
import app.navigation.RapidFireAudioViewModel
import app.location.TrackingUtils
import app.location.AnalyticsEvents
import kotlin.random.Random

class RapidFireAudioLoader(
    private val viewModel: RapidFireAudioViewModel,
    private val screenModel: RapidFireAudioScreenModel
) {
    suspend fun load() {
        TrackingUtils.track(AnalyticsEvents.RAPID_FIRE_AUDIO_SCREEN)
        // Compared with equals, so an equal model is not written again.
        if (viewModel.screenModel.value != screenModel) {
            viewModel.screenModel.value = screenModel
        }

        val chatBubble: ChatBubble2Model? = viewModel.screenModel.value?.body?.chatBubble
        viewModel.chatBubble.value = chatBubble

        val rapidFireQuestions: RapidFireQuestionsModel? = viewModel.screenModel.value?.body?.rapidFireQuestions
        // While a dialog is visible, the existing questions, index and total stay as they are.
        if (rapidFireQuestions != null && !viewModel.isDialogVisible()) {
            viewModel.totalDuration = 0
            viewModel.currentQuestionIndex = 0
            var orderedQuestions: List<RapidFireQuestionModel> = emptyList()
            val questionsOrder = rapidFireQuestions.questionsOrder
            if (questionsOrder != null) {
                val questions = rapidFireQuestions.questions
                if (questions != null) {
                    // Example: order [10, 20, 10] with questions a and b of duration 10 and c of
                    // 20 gives a and b shuffled, then c, for a total of 30; the second 10 finds
                    // nothing unpicked and adds nothing.
                    for (duration in questionsOrder) {
                        // questions of this duration that have not been picked yet
                        val matching = questions.filter { question ->
                            question.duration == duration &&
                                orderedQuestions.none { it.questionId == question.questionId }
                        }
                        if (matching.isNotEmpty()) {
                            orderedQuestions = orderedQuestions + matching.shuffled(Random.Default)
                            // Adds the duration once per group, not once per question.
                            viewModel.totalDuration += duration
                        }
                    }
                }
            }
            // If questionsOrder or questions is null, the list becomes empty and totalDuration
            // stays 0.
            viewModel.questions = orderedQuestions
        }
    }
}
