package app.screens

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import app.navigation.ScreenViewModel8
import app.ui.screens.showVideoPlayerScreen
import kotlin.jvm.functions.Function3

/**
 * Compose content lambda for an animated-visibility block; switchCase picks which screen is drawn:
 * 0 camera, 1 video player, anything else the auxiliary screen.
 */
internal class AnimatedScreenContentLambda(
    private val viewModel: ScreenViewModel8,
    private val context: Context,
    private val switchCase: Int
) : Function3<AnimatedVisibilityScope, Composer, Int, Unit> {

    /**
     * p1 is the animation scope and is not read; p2 is the active Composer and p3 the changed
     * flags, which are ignored here.
     */
    override fun invoke(p1: AnimatedVisibilityScope, p2: Composer, p3: Int) {
        when (switchCase) {
            0 -> {
                // Nothing is composed while the camera model is null, so the block stays empty
                // until the view model publishes one.
                viewModel.cameraScreen.value?.let { screenModel ->
                    app.ui.screens.screenControl(
                        model = screenModel,
                        rapidFireHandler = RapidFireRecordButtonHandler(
                            viewModel,
                            context,
                            "RapidFireScreen",
                            1
                        ),
                        composer = p2,
                        loadingBarThickness = 8
                    )
                }
            }

            // The video player's click handler is built with case 6, which differs from the
            // auxiliary screen's case 8; each case number selects a different action branch in
            // ClickActionLambda3.
            1 -> {
                viewModel.videoPlayerModel.value?.let { playerModel ->
                    showVideoPlayerScreen(
                        p0 = playerModel,
                        p1 = null,
                        p4 = ClickActionLambda3(
                            actionHandler = viewModel,
                            context = context,
                            switchCase = 6
                        ),
                        p2 = p2,
                        p3 = 8
                    )
                }
            }

            else -> {
                // Closing uses ScreenActionLambda2 case 1, which only sets auxiliaryScreenVisible
                // to false and leaves the auxiliary model in place.
                viewModel.auxiliaryScreen.value?.let { auxiliaryModel ->
                    app.ui.screens.showAuxiliaryScreen(
                        auxiliaryScreenItem = auxiliaryModel,
                        composer = p2,
                        closeAuxiliaryScreen = ScreenActionLambda2(viewModel, 1),
                        clickEventHandler = ClickActionLambda3(
                            actionHandler = viewModel,
                            context = context,
                            switchCase = 8
                        ),
                        content = AuxiliaryScreenLambdas.content,
                        loadingBarThickness = 56,
                        auxiliaryState = 0
                    )
                }
            }
        }
    }
}
