/*
 * Submits a video KYC url together with the ids of the stored KYC questions, then moves on to the
 * next screen. Reading the questions and sending the request both run on the IO dispatcher. On
 * success the stored navigation list is cleared before NavigationUtil.fetchNextScreen is asked for
 * the next screen, and its result sets the screen response and the dialog command. On failure the
 * request flag is cleared, the button re-enabled, and the error handed to
 * NavigationUtil.handleError and tracked.
 */
package app.navigation

import app.questions.KycQuestionsReader

import android.content.Context
import android.util.Log
import app.location.TrackingUtils
import app.navigation2.NavigationUtil
import app.upload.NavListStore
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.models.dataModels.types.ScreenType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun submitKycVideo(
    viewModel: VideoKycViewModel,
    videoUrl: String,
    context: Context
) {
    val questions =
        withContext(Dispatchers.IO) {
            KycQuestionsReader().read()
        }
    // Questions without an id are dropped and the rest joined with commas, so ids a and b give
    // "a,b".
    val allQuestions =
        questions?.filter { question -> question.questionId != null }
            ?.joinToString(",") { question -> question.questionId ?: "" }
    // A missing question list, or one with no ids at all, re-enables the button and sends nothing.
    if (allQuestions.isNullOrEmpty()) {
        viewModel.setButtonState(ButtonState.ENABLED)
        return
    }
    val api = viewModel.actionRepository
    val submitResult =
        withContext(Dispatchers.IO) {
            api.submitVideoKyc(videoUrl, allQuestions)
        }
    when (submitResult) {
        is JuleoResult.Success -> {
            // Cleared first, so fetchNextScreen receives the empty list from getList.
            NavListStore.setList(emptyList())
            Log.d("NavigationUtil", "Successfully submitted kyc video URL")
            NavigationUtil.fetchNextScreen(
                ScreenType.VIDEO_KYC_SCREEN,
                viewModel.screenResponse.value,
                NavListStore.getList(),
                updateScreenState = SubViewModelCallbacks(viewModel, 0)
            ) { command, response ->
                viewModel.requestInFlight = false
                viewModel.screenResponse.value = response
                viewModel.dialogState.value = command
            }
        }

        is JuleoResult.Error -> {
            viewModel.requestInFlight = false
            viewModel.setButtonState(ButtonState.ENABLED)
            NavigationUtil.handleError(
                submitResult,
                SubViewModelCallbacks(viewModel, 0),
                SubViewModelCallbacks(viewModel, 1)
            )
            Log.e(
                "NavigationUtil",
                "Error submitting kyc video URL: ${submitResult.exception?.message}"
            )
            TrackingUtils.trackError("/gw/api/submitapplicationvideokyc", submitResult)
        }
    }
}
