/*
 * Plays an image transition by writing copies of ItemAnimationState into the shared state, pausing
 * between writes so whatever reads alpha, translationY and duration can animate each step. The
 * direction given at construction selects one of two sequences, and the given ImageModel replaces
 * currentImage partway through.
 */
package app.screens

import androidx.compose.runtime.MutableState
import com.renvobex.juleo.models.dataModels.components.ImageModel
import com.renvobex.juleo.models.dataModels.properties.AnimationDirection
import kotlinx.coroutines.delay

internal class ImageAnimationSequence(
    private val modifier: AnimationDirection,
    private val state: MutableState<ItemAnimationState>,
    private val paddingDp: ImageModel
) {
    suspend fun run() {
        when (modifier) {
            AnimationDirection.REVERSE -> {
                state.value = state.value.copy(alpha = 1f, translationY = 1000f, duration = 150)
                delay(150)
                // The image is swapped while alpha is 0 and duration is 0, so the change itself is
                // not animated.
                state.value = state.value.copy(currentImage = paddingDp, alpha = 0f, translationY = 0f, duration = 0)
                delay(150)
                state.value = state.value.copy(alpha = 1f, translationY = 0f, duration = 300)
            }
            else -> {
                delay(300)
                state.value = state.value.copy(alpha = 0f, duration = 150)
                delay(150)
                state.value = state.value.copy(currentImage = ImageModel(), translationY = 1000f, duration = 0)
                delay(100)
                state.value = state.value.copy(currentImage = paddingDp, alpha = 1f, translationY = 1000f, duration = 0)
                state.value = state.value.copy(alpha = 1f, translationY = 0f, duration = 300)
            }
        }
    }
}
