/*
 * Loads the video call screen and, when it holds a video call model and a context is given, joins
 * the call. The screen state goes to loading first. An empty currentScreenId sends the dialog
 * state to the splash screen without any request. A successful fetch replaces screenResponse,
 * uiMap and currentScreenId, tracks the screen, marks it loaded and exposes videoCallScreen. An
 * error is handled by NavigationUtil and tracked against the getscreen endpoint. With
 * isCallToLeaveERROR set, isCallEnded becomes true in both cases.
 */
package app.navigation

import android.content.Context
import app.location.TrackingUtils
import app.navigation2.NavigationEvent
import app.navigation2.NavigationUtil
import app.textfield.LoadedState
import app.textfield.LoadingState
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.models.dataModels.types.ScreenType
import kotlinx.coroutines.coroutineScope

suspend fun videoCallLoadContinuation(viewModel: VideoCallViewModel, isCallToLeaveERROR: Boolean, callingActivity: Context?) {
    viewModel.setScreenState(LoadingState)
    if (viewModel.currentScreenId.isEmpty()) {
        viewModel.dialogState.value = NavigationEvent(ScreenType.SPLASH_SCREEN.route)
        return
    }
    when (val result = viewModel.actionQueue.getScreen(viewModel.currentScreenId, ScreenType.VIDEO_CALL_SCREEN.type)) {
        is JuleoResult.Success -> {
            viewModel.screenResponse.value = result.data
            viewModel.uiMap = result.data?.ui ?: emptyMap()
            // The UI entry is looked up under the id the server returned, not the one requested; a
            // missing id becomes the empty string.
            viewModel.currentScreenId = result.data?.currentScreenId ?: ""
            val currentUiDto = viewModel.uiMap.getOrDefault(viewModel.currentScreenId, null)
            TrackingUtils.track(
                currentUiDto?.screenConfig?.trackingData
            )
            viewModel.setScreenState(LoadedState)
            val videoCallScreen = currentUiDto?.videoCallScreen
            viewModel.videoCallScreen = videoCallScreen
            videoCallScreen?.body?.videoCallModel?.let { videoCallModel ->
                viewModel.videoCallModel = videoCallModel
                callingActivity?.let { context ->
                    coroutineScope {
                        viewModel.VideoCallJoinCoroutine(context)
                    }
                }
            }
            if (isCallToLeaveERROR) {
                viewModel.isCallEnded.value = true
            }
        }

        is JuleoResult.Error -> {
            if (isCallToLeaveERROR) {
                viewModel.isCallEnded.value = true
            }
            NavigationUtil.handleError(
                result,
                { viewModel.setScreenState(it) },
                { viewModel.dialogState.value = it }
            )
            TrackingUtils.trackError(
                "/gw/ui/getscreen",
                result
            )
        }

        else -> {}
    }
}
