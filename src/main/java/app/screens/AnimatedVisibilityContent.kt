/*
 * Picks one of three screen bodies to show inside an animated visibility block, using the integer
 * kind. Each branch reads a screen model from the view model and renders only when that value is
 * non-null. Clicks are routed back to viewModel.handleClickAction with the stored context.
 */
package app.screens

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import app.navigation.VideoKycViewModel
import app.ui.screens.showVideoPlayerScreen

class AnimatedVisibilityContent(
    private val kind: Int,
    private val viewModel: VideoKycViewModel,
    private val context: Context,
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(p1: AnimatedVisibilityScope) {
        // Kind 0 is the rapid-fire camera, 1 is the video player, and any other value is the
        // auxiliary screen.
        when (kind) {
            0 -> {
                val rapidFireCamera = viewModel.rapidFireCamera.value
                if (rapidFireCamera != null) showRapidFireCamera(
                    rapidFireCamera, HomeContentLambda(viewModel, context, "VideoKycScreen", 2)
                )
            }
            1 -> {
                val videoPlayerScreen = viewModel.videoPlayer.value
                if (videoPlayerScreen != null) showVideoPlayerScreen(videoPlayerScreen, "kyc_video.mp4") {
                    // A null action from the player is skipped rather than forwarded.
                    it?.let { action -> viewModel.handleClickAction(context, action) }
                }
            }
            else -> {
                val auxiliaryScreen = viewModel.auxiliaryScreen.value
                if (auxiliaryScreen != null) showAuxiliaryScreen(
                    auxiliaryScreen,
                    { CameraScreenResetLambda(viewModel, 1).invoke() },
                    { viewModel.handleClickAction(context, it) },
                )
            }
        }
    }
}
