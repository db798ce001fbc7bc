package app.screens

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import app.navigation.RapidFireViewModel
import app.ui.screens.showVideoPlayerScreen

/**
 * Compose content lambda for an animated-visibility block; switchCase picks which screen is drawn:
 * 0 camera, 1 video player, anything else the auxiliary screen.
 */
internal class AnimatedScreenContentLambda(
    private val viewModel: RapidFireViewModel,
    private val context: Context,
    private val switchCase: Int
) : @Composable (AnimatedVisibilityScope) -> Unit {

    /**
     * p1 is the animation scope and is not read.
     */
    @Composable
    override fun invoke(p1: AnimatedVisibilityScope) {
        when (switchCase) {
            0 -> {
                // Nothing is composed while the camera model is null, so the block stays empty
                // until the view model publishes one.
                viewModel.cameraScreen.value?.let { screenModel ->
                    renderCameraScreen(
                        screenModel,
                        HomeContentLambda(
                            viewModel,
                            context,
                            "RapidFireScreen",
                            1
                        ),
                    )
                }
            }

            // The video player and the auxiliary screen hand over the action itself, so both use
            // case 9 of ClickActionLambda3 (the player only for a non-null action); the case number
            // selects the argument form ClickActionLambda3 expects.
            1 -> {
                viewModel.videoPlayerModel.value?.let { playerModel ->
                    showVideoPlayerScreen(
                        model = playerModel,
                        onClick = { it?.let(ClickActionLambda3(
                            viewModel = viewModel,
                            context = context,
                            kind = 9
                        )) },
                    )
                }
            }

            else -> {
                // Closing uses ScreenActionLambda2 case 1, which only sets auxiliaryScreenVisible
                // to false and leaves the auxiliary model in place.
                viewModel.auxiliaryScreen.value?.let { auxiliaryModel ->
                    showAuxiliaryScreen(
                        model = auxiliaryModel,
                        onDismiss = ScreenActionLambda2(viewModel, 1),
                        onClick = ClickActionLambda3(
                            viewModel = viewModel,
                            context = context,
                            kind = 9
                        ),
                    )
                }
            }
        }
    }
}
