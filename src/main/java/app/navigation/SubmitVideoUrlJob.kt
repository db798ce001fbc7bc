/*
 * Submits a rapid-fire video url with the comma-joined ids of the stored rapid-fire questions,
 * then asks NavigationUtil for the next screen. Reading the questions and sending the request both
 * run on the IO dispatcher. On success the next screen's response is kept in pendingScreenResponse
 * and its command in dialogState. On failure the submitting flag is cleared, the button
 * re-enabled, and the error handed to NavigationUtil.handleError and tracked.
 */
package app.navigation

import app.questions.RapidFireQuestionsReader
import app.remote.calls.submitRapidFireUrl

import android.content.Context
import android.util.Log
import app.location.TrackingUtils
import app.navigation2.NavigationUtil
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.models.dataModels.types.ScreenType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun submitVideoUrl(
    viewModel: RapidFireViewModel,
    videoUrl: String,
    context: Context
) {
    val questions =
        withContext(Dispatchers.IO) {
            RapidFireQuestionsReader().read()
        }
    val allQuestions =
        questions?.filter { question -> question.questionId != null }
            ?.joinToString(",") { question -> question.questionId ?: "" }
    // An absent question list, or one in which no question has an id, ends the job with the button
    // re-enabled and no request sent.
    if (allQuestions.isNullOrEmpty()) {
        viewModel.setButtonState(ButtonState.ENABLED)
        return
    }
    val api = viewModel.actionRepository
    val submitResult =
        withContext(Dispatchers.IO) {
            api.submitRapidFireUrl(videoUrl, allQuestions)
        }
    when (submitResult) {
        is JuleoResult.Success -> {
            Log.d("NavigationUtil", "Successfully submitted video URL")
            // Screen-state updates go straight to setScreenState, and isSubmitting stays set until
            // the trailing callback receives the command and response.
            NavigationUtil.fetchNextScreen(
                ScreenType.RAPID_FIRE_SCREEN,
                viewModel.screenResponse.value,
                updateScreenState = viewModel::setScreenState
            ) { command, response ->
                viewModel.isSubmitting = false
                viewModel.pendingScreenResponse.value = response
                viewModel.dialogState.value = command
            }
        }

        is JuleoResult.Error -> {
            viewModel.isSubmitting = false
            viewModel.setButtonState(ButtonState.ENABLED)
            NavigationUtil.handleError(
                submitResult,
                MainViewModelCallbacks(viewModel, 0),
                MainViewModelCallbacks(viewModel, 1)
            )
            Log.e(
                "NavigationUtil",
                "Error submitting video URL: ${submitResult.exception?.message}"
            )
            TrackingUtils.trackError("/gw/api/submitrapidfireurl", submitResult)
        }
    }
}
