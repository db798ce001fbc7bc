/*
 * Reads the saved rapid-fire questions on the IO dispatcher and shows either the preview or the
 * intro section of the current rapid-fire model. If a screen is then available, the preview event
 * is tracked and the state becomes loaded. Otherwise the missing screen id is reported and a
 * general error state is set.
 */
package app.navigation

import android.content.Context
import app.location.AnalyticsEvents
import app.location.TrackingUtils
import app.questions.RapidFireQuestionsReader
import app.textfield.ErrorState2
import app.textfield.LoadedState
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.models.dataModels.types.ErrorType
import com.renvobex.juleo.models.dataModels.types.ScreenType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class RapidFireScreenLoad(
    private val context: Context,
    private val viewModel: RapidFireViewModel

) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val list = withContext(Dispatchers.IO) { RapidFireQuestionsReader().read() }
        // The preview is shown only when a recorded video and its questions are both present
        val previewReady = File(context.filesDir, "rapid_fire_video.mp4").exists() && !list.isNullOrEmpty()
        // On the intro path the tracked event is null.
        val event = if (previewReady) AnalyticsEvents.rapidFirePreviewEvents else null
        // A null rapidFireModel leaves rapidFireScreen null on either path.
        viewModel.rapidFireScreen.value = if(previewReady) {
            viewModel.rapidFireModel.value?.preview
        }
        else {
            viewModel.rapidFireModel.value?.intro
        }

        // Tracking or error reporting runs while this argument is evaluated, before setScreenState
        // receives the chosen state.
        viewModel.setScreenState(if(viewModel.getRapidFireScreen() != null) {
            TrackingUtils.track(event)
            LoadedState
        } else {
            TrackingUtils.trackError(ScreenType.RAPID_FIRE_SCREEN.type, JuleoResult.Error(java.lang.Exception("unable_to_find_screen_from_screen_id: ${viewModel.currentScreenId}")))
            ErrorState2(ErrorType.GENERAL)
        })
    }
}
