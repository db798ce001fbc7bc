/*
 * Composable content that picks one of three screens by id: the rapid fire audio screen, the video
 * player or the auxiliary screen. It draws the chosen screen from the view model's current value.
 * Each branch draws nothing while its model value is null, and the handlers it passes are built
 * fresh from the same view model and context on each call.
 */
package app.screens

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import app.navigation.RapidFireViewModel
import app.ui.screens.showVideoPlayerScreen
import com.renvobex.juleo.models.dataModels.components.VideoPlayerScreenModel
import com.renvobex.juleo.models.dataModels.screens.AuxiliaryScreenModel
import com.renvobex.juleo.models.dataModels.screens.RapidFireAudioScreenModel

class AnimatedScreenContentLambda2(
    val model: RapidFireViewModel,
    val context: Context,
    val id: Int
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(screen: AnimatedVisibilityScope) {
        when (id) {
            0 -> {
                val randomAudioScreenModel: RapidFireAudioScreenModel? = model.rapidFireAudioScreen.value
                if (randomAudioScreenModel != null) {
                    // Results from the audio screen go to branch 0 of RapidFireResultLambda, which
                    // handles success and failure and then clears the submitting flag.
                    RapidFireAudioScreen(randomAudioScreenModel, RapidFireResultLambda(model, context, 0))
                }
            }
            1 -> {
                val videoPlayerScreenModel: VideoPlayerScreenModel? = model.videoPlayerModel.value
                if (videoPlayerScreenModel != null) {
                    // The file name matches the one RapidFireResultLambda deletes from the app
                    // files directory. Null click actions from the player are dropped before
                    // reaching the handler.
                    showVideoPlayerScreen(
                        videoPlayerScreenModel,
                        "rapid_fire_audio.mp3",
                        { it?.let(ClickActionLambda3(model, context, 9)) },
                    )
                }
            }
            else -> {
                val auxiliaryScreenModel: AuxiliaryScreenModel? = model.auxiliaryScreen.value
                if (auxiliaryScreenModel != null) {
                    showAuxiliaryScreen(
                        auxiliaryScreenModel,
                        ScreenActionLambda2(model, 1),
                        ClickActionLambda3(model, context, 9),
                    )
                }
            }
        }
    }
}
