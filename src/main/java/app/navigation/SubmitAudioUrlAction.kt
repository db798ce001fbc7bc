/*
 * Submits an audio URL together with the question ids from AudioRapidFireQuestionsReader, then
 * moves on to the next screen. The ids are read on the IO dispatcher and joined with commas. If
 * there are none, the button is re-enabled and nothing is sent. On success, NavigationUtil fetches
 * the next audio rapid-fire screen. On failure, isSubmitting is cleared, the button is re-enabled,
 * and the error is handled and tracked.
 */
package app.navigation

import android.content.Context
import android.util.Log
import app.location.TrackingUtils
import app.navigation2.NavigationUtil
import app.questions.AudioRapidFireQuestionsReader
import app.remote.calls.submitAudioRapidFireUrl
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.models.dataModels.remote.ScreenResponseObject
import com.renvobex.juleo.models.dataModels.types.ScreenType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SubmitAudioUrlAction(private val owner: RapidFireViewModel, private val audioUrl: String, private val context: Context) {
    suspend fun execute() {
        val questions = withContext(Dispatchers.IO) {
            AudioRapidFireQuestionsReader().read()
        }

        // Questions with a null id are dropped, so ids q1, null and q3 give "q1,q3".
        val questionsList = questions
            ?.filter { it.questionId != null }
            ?.joinToString(",") { it.questionId!! }

        // This covers both a null reader result and a list in which every id was null.
        if (questionsList.isNullOrEmpty()) {
            owner.setButtonState(ButtonState.ENABLED)
            return
        }

        val requestResponse = withContext(Dispatchers.IO) {
            owner.actionRepository.submitAudioRapidFireUrl(audioUrl, questionsList)
        }

        when (requestResponse) {
            is JuleoResult.Success -> {
                Log.d("NavigationUtil", "Successfully submitted audio URL")
                NavigationUtil.fetchNextScreen(
                    screenType = ScreenType.AUDIO_RAPID_FIRE_SCREEN,
                    response = (owner.screenResponse.value as? ScreenResponseObject),
                    updateScreenState = { owner.setScreenState(it) },
                    callback = { command, response -> owner.isSubmitting = false; owner.pendingScreenResponse.value = response; owner.dialogState.value = command }
                )
            }

            is JuleoResult.Error -> {
                owner.isSubmitting = false
                owner.setButtonState(ButtonState.ENABLED)
                NavigationUtil.handleError(requestResponse, MainViewModelCallbacks(owner, 0), MainViewModelCallbacks(owner, 1))
                Log.e("NavigationUtil", "Error submitting video URL: ${requestResponse.exception?.message}")
                TrackingUtils.trackError("/gw/api/submitaudiourl", requestResponse)
            }
        }
    }
}
