/*
 * Shows a loading state, then requests the rapid fire screen by its fixed id and type. On success
 * it stores the response, its UI map and current screen id in the view model, then looks up that
 * id's screen data. It sends the screen data's tracking data and publishes its rapid fire model
 * before calling startRapidFire. On error it shows a general error state and records the failed
 * request.
 */
package app.navigation

import android.content.Context

import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.models.dataModels.types.ErrorType
import com.renvobex.juleo.models.dataModels.types.ScreenType

import app.location.TrackingUtils
import app.textfield.LoadingState
import app.textfield.ErrorState2

/**
 * Handles getting the rapid fire screen data from the backend and setting
 * up rapid fire instance and starting the rapid fire process
 */
class RapidFireScreenLoader(
    private val viewModel: RapidFireViewModel,
    private val context: Context
) {
    suspend fun run() {
        viewModel.setScreenState(LoadingState)

        val result = viewModel.userRepository.getScreen(
            "rapid_fire_screen",
            ScreenType.RAPID_FIRE_SCREEN.type
        )
        when (result) {
            is JuleoResult.Success -> {
                val r = result.data
                viewModel.screenResponse.value = r
                // A null response leaves an empty map and an empty id, so the lookup below gives
                // null.
                viewModel.screenUiModels = r?.ui ?: emptyMap()
                viewModel.currentScreenId = r?.currentScreenId ?: ""
                val screenData = viewModel.screenUiModels.get(viewModel.currentScreenId)
                TrackingUtils.track(screenData?.screenConfig?.trackingData)
                // This can be null, yet startRapidFire is still called right after.
                viewModel.rapidFireModel.value = screenData?.rapidFireScreen

                viewModel.startRapidFire(context)
            }

            is JuleoResult.Error -> {
                viewModel.setScreenState(ErrorState2(ErrorType.GENERAL))

                TrackingUtils.trackError("/gw/ui/getscreen", result)
            }
        }

    }
}
