/*
 * Fetches the audio rapid-fire screen from the user repository while the screen shows a loading
 * state. On success it stores the response, UI map and current screen id on the view model, tracks
 * the screen, saves the rapid-fire model, sets the audio flag and starts rapid fire. On error it
 * sets a general error state and reports the failure. Any other result leaves the loading state as
 * it is.
 */
package app.navigation

import android.content.Context
import app.location.TrackingUtils
import app.textfield.ErrorState2
import app.textfield.LoadingState
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.models.dataModels.types.ErrorType
import com.renvobex.juleo.models.dataModels.types.ScreenType
import kotlinx.coroutines.CoroutineScope

class AudioRapidFireLoad(

    private val viewModel: RapidFireViewModel,
    private val context: Context

) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        viewModel.setScreenState(LoadingState)



        val response = viewModel.userRepository.getScreen("audio_rapid_fire_screen", ScreenType.AUDIO_RAPID_FIRE_SCREEN.type)

        if (response is JuleoResult.Success) {
            viewModel.screenResponse.value = response.data
            // A null data payload gives an empty map and an empty id, so the lookups below find
            // nothing and rapidFireModel becomes null, yet rapid fire is still started.
            viewModel.screenUiModels = response.data?.ui ?: emptyMap()
            viewModel.currentScreenId = response.data?.currentScreenId ?: ""
            TrackingUtils.track(viewModel.screenUiModels.getOrDefault(viewModel.currentScreenId, null)?.screenConfig?.trackingData)
            val w = viewModel.screenUiModels.getOrDefault(viewModel.currentScreenId, null)
            viewModel.rapidFireModel.value = w?.audioRapidFireScreen
            viewModel.isAudioRapidFire = true
            viewModel.startRapidFire(context)
        } else if (response is JuleoResult.Error) {
            viewModel.setScreenState(ErrorState2(ErrorType.GENERAL))
            TrackingUtils.trackError("/gw/ui/getscreen", response)
        }
    }
}
