/*
 * Puts a rapid-fire camera screen model into its view model and builds the ordered question list.
 * Unless recording is in progress, it resets label and pageIndex. It then groups the questions by
 * duration in the order given by questionsOrder, sorts each group with QuestionComparator, and
 * adds each group's duration to label.
 */
package app.screens

import app.location.AnalyticsEvents
import app.location.TrackingUtils
import app.navigation.RapidFireCameraViewModel
import app.utils.QuestionComparator
import com.renvobex.juleo.models.dataModels.screens.RapidFireCameraScreenModel
import com.renvobex.juleo.models.dataModels.screens.RapidFireQuestionModel

suspend fun RapidFireQuestionLoader(viewModel: RapidFireCameraViewModel, cameraScreenModel: RapidFireCameraScreenModel) {
    TrackingUtils.track(AnalyticsEvents.RAPID_FIRE_CAMERA_LOADED)
    if (viewModel.screenModel.value as RapidFireCameraScreenModel? != cameraScreenModel)
      viewModel.screenModel.value = cameraScreenModel
    viewModel.message.value = (viewModel.screenModel.value as RapidFireCameraScreenModel?)?.body?.chatBubble
    val rapidFireScreenBody = (viewModel.screenModel.value as RapidFireCameraScreenModel?)?.body ?: return
    val container = rapidFireScreenBody.rapidFireQuestions ?: return
    // While recording, items, label and pageIndex keep their values, though the screen model and
    // message have already been updated.
    if (viewModel.isRecording()) return
    viewModel.label = 0
    viewModel.pageIndex = 0
    var sortedList: List<RapidFireQuestionModel> = emptyList()
    val questionsOrder = container.questionsOrder
    val questions = container.questions
    if (questionsOrder != null && questions != null) {
      // Appends, per duration in the given order, the questions of that duration not yet added
      for (key in questionsOrder) {
        val currentIntKey = key.toInt()
        // Skipping ids already in sortedList stops a repeated duration from adding a question
        // twice. For example, order 10, 10 with one 10-second question adds it once, and label
        // ends at 10, not 20.
        val options = questions.filter { it.duration == currentIntKey && sortedList.none { existing -> existing.questionId == it.questionId } }
        if (options.isEmpty()) continue
        sortedList = sortedList + options.sortedWith(QuestionComparator)
        viewModel.label += currentIntKey
      }
    }
    viewModel.items = sortedList
  }
