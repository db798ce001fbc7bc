/*
 * Picks which rapid-fire screen to show and reports the outcome. It reads the questions on the IO
 * dispatcher, then checks for a saved audio file. It sets the view model's rapid-fire screen to
 * the preview or the intro, then sets a loaded or error state.
 */
package app.navigation

import android.content.Context
import kotlinx.coroutines.Dispatchers
import app.location.AnalyticsEvents
import app.location.TrackingUtils
import app.questions.AudioRapidFireQuestionsReader
import app.textfield.ErrorState2
import app.textfield.LoadedState
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.models.dataModels.types.ErrorType
import com.renvobex.juleo.models.dataModels.types.ScreenType
import kotlinx.coroutines.withContext

class RapidFireScreenLoader2( private val context: Context, private val viewModel: RapidFireViewModel )
{
    suspend fun invoke()
    {
        val deferredQuestions = withContext( Dispatchers.IO ) { AudioRapidFireQuestionsReader().read() }
        // This is a synchronous file check, run on the caller's dispatcher after the question read
        // has finished.
        val deferredAudioExists = java.io.File( context.filesDir, "rapid_fire_audio.mp3" ).exists()

        val questions = deferredQuestions

        // The preview is shown only when the recorded audio and the questions are both available
        val (screen, eventType) = if( deferredAudioExists && !questions.isNullOrEmpty() )
        {
            val rapidFireScreen = viewModel.rapidFireModel.value
            Pair( rapidFireScreen?.preview, AnalyticsEvents.rapidFirePreviewEvents )
        }else{
            val rapidFireScreen = viewModel.rapidFireModel.value
            // The intro path has no analytics event, so null is what gets passed to the tracking
            // call below.
            Pair( rapidFireScreen?.intro, null )
        }

        viewModel.rapidFireScreen.value = screen

        // The outcome depends on getRapidFireScreen() rather than on the local screen value. When
        // it returns null, the error is tracked under the audio rapid-fire screen type and names
        // the current screen id.
        val state = if( viewModel.getRapidFireScreen() != null )
        {
            TrackingUtils.track( eventType )
            LoadedState
        }else{
            val error = JuleoResult.Error(  Exception("unable_to_find_screen_from_screen_id: ${viewModel.currentScreenId}") )
            TrackingUtils.trackError( ScreenType.AUDIO_RAPID_FIRE_SCREEN.type, error )
            ErrorState2( ErrorType.GENERAL )
        }

        viewModel.setScreenState( state )
    }
}
