package app.screens

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import app.navigation.SharedViewModel
import app.ui.screens.VideoPlayerScreen
import com.renvobex.juleo.models.dataModels.components.VideoPlayerScreenModel
import com.renvobex.juleo.models.dataModels.screens.AuxiliaryScreenModel
import com.renvobex.juleo.models.dataModels.screens.RapidFireAudioScreenModel
import kotlin.jvm.internal.Lambda

/**
 * Renders one of three screens by id: 0 for rapid fire audio, 1 for the video player, and any
 * other id for the auxiliary screen.
 */
class AnimatedScreenContentLambda2(
    val model: SharedViewModel,
    val context: Context,
    val id: Int
) : Lambda<Unit>(3), Function3<AnimatedVisibilityScope, Composer, Int, Unit> {
    override fun invoke(
        screen: AnimatedVisibilityScope,
        composer: Composer,
        idx: Int
    ) {
        when (id) {
            0 -> {
                // Nothing is drawn while the model is null, so the slot stays empty until data
                // arrives.
                val randomAudioScreenModel: RapidFireAudioScreenModel? = model.screenUiModels.value
                if (randomAudioScreenModel != null) {
                    // Callback id 0 routes submission results to the prefetch and error handling.
                    RapidFireAudioScreen(randomAudioScreenModel, RapidFireResultLambda(model, context, 0), composer, 8)
                }
            }
            1 -> {
                val videoPlayerScreenModel: VideoPlayerScreenModel? = model.videoPlayerScreen.value
                if (videoPlayerScreenModel != null) {
                    // Passes the same file name that a new rapid fire session deletes, so the two
                    // must stay in step.
                    VideoPlayerScreen(
                        videoPlayerScreenModel,
                        "rapid_fire_audio.mp3",
                        RapidFireCallbackLambda(model, context, 6),
                        composer,
                        56,
                        0
                    )
                }
            }
            else -> {
                val auxiliaryScreenModel: AuxiliaryScreenModel? = model.auxiliaryScreen.value
                if (auxiliaryScreenModel != null) {
                    // Argument order differs from the video player call: the two integers come
                    // before the composer here.
                    AuxiliaryScreen(
                        56,
                        0,
                        composer,
                        auxiliaryScreenModel,
                        SharedViewModelLambda(model, 1),
                        RapidFireCallbackLambda(model, context, 8),
                        StaticScreenLambdas.auxiliaryScreenAction
                    )
                }
            }
        }
    }
}
