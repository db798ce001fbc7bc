/*
 * Shows a loading state, then requests the video KYC screen by its fixed id and type. A successful
 * response fills the view model's response, UI map and current screen id. The screen data for that
 * id supplies the tracking data and the video KYC model, which is set before startVideoKyc runs. A
 * failure shows a general error state and records the request as failed.
 */
package app.navigation

import android.content.Context

import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.models.dataModels.types.ErrorType
import com.renvobex.juleo.models.dataModels.types.ScreenType

import app.location.TrackingUtils
import app.textfield.ErrorState2
import app.textfield.LoadingState

/**
 * Handles getting the video KYC screen data from the backend and
 * starting the process of setting up and running the video KYC.
 */
class VideoKycScreenLoader(
    private val viewModel: VideoKycViewModel,
    private val context: Context
) {
    suspend fun run() {
        viewModel.setScreenState(LoadingState)

        val result = viewModel.userRepository.getScreen(
            "video_kyc_screen",
            ScreenType.VIDEO_KYC_SCREEN.type
        )
        when (result) {
            is JuleoResult.Success -> {
                val r = result.data
                viewModel.screenResponse.value = r
                // For a null response the map and id are empty, so screenData below is null.
                viewModel.uiModels = r?.ui ?: emptyMap()
                viewModel.currentScreenId = r?.currentScreenId ?: ""
                val screenData = viewModel.uiModels[viewModel.currentScreenId]
                TrackingUtils.track(screenData?.screenConfig?.trackingData)
                // Set even when null; startVideoKyc is still called next.
                viewModel.videoKycModel.value = screenData?.videoKycScreen

                viewModel.startVideoKyc(context)
            }

            is JuleoResult.Error -> {
                viewModel.setScreenState(ErrorState2(ErrorType.GENERAL))

                TrackingUtils.trackError("/gw/ui/getscreen", result)
            }
        }

    }
}
