package app.screens

import app.location.AnalyticsEvents
import app.location.TrackingUtils
import app.navigation.RapidFireCameraViewModel
import app.utils.QuestionComparator
import com.renvobex.juleo.models.dataModels.screens.RapidFireCameraScreenModel
import com.renvobex.juleo.models.dataModels.screens.RapidFireQuestionModel

/**
 * Loads rapid fire questions from the screen model and prepares the viewer state.
 */

class RapidFireQuestionLoader2(private val cameraViewModel:RapidFireCameraViewModel,
                               private val cameraScreenModel: RapidFireCameraScreenModel) {

    fun load() {
        TrackingUtils.track(AnalyticsEvents.RAPID_FIRE_QUESTIONS_LOADED)
        if(cameraViewModel.screenModel.value!=cameraScreenModel)
            cameraViewModel.screenModel.value=cameraScreenModel
        cameraViewModel.message.value=cameraViewModel.screenModel.value?.body?.chatBubble
        cameraViewModel.screenModel.value?.body?.rapidFireQuestions?.let {
            // While saving, the old items and counters are kept as they are.
            if(!cameraViewModel.isRecording()){
                // Reset before the walk so label ends as the sum of durations that found at
                // least one question; pageIndex is also zeroed here.
                cameraViewModel.pageIndex=0
                cameraViewModel.label=0
                var list:List<RapidFireQuestionModel> = emptyList()
                it.questionsOrder?.let { questionsOrder ->
                    it.questions?.let { questions ->
                        questionsOrder.forEach {
                            val questionToFill = it
                            // Questions with this duration that were not picked yet
                            var filteredQuestions = questions.filter { it.duration == questionToFill && !list.any { model -> model.questionId == it.questionId }}
                            if (filteredQuestions.isNotEmpty()) {
                                filteredQuestions = filteredQuestions.sortedWith(QuestionComparator)
                                // Each new group goes after the earlier ones, so items follow
                                // questionsOrder; e.g. order [10, 20] gives the 10 group, then
                                // the 20 group.
                                list = list + filteredQuestions
                                // Added once per matching duration, not per question; e.g. order
                                // [10, 20] with matches for both gives 30.
                                cameraViewModel.label += questionToFill;
                            }
                        }
                    }
                }
                cameraViewModel.items = list
            }
        }
    }
}
