/*
 * Steps one item's ItemAnimationState through copies that keep any fields a step leaves unset;
 * both paths wait 550 ms before their last step.
 */
package app.screens

import androidx.compose.runtime.MutableState
import com.renvobex.juleo.models.dataModels.components.TextModel
import com.renvobex.juleo.models.dataModels.properties.AnimationDirection

// Swaps the shown text for the new model in timed steps; the reverse direction runs the steps in the other order.
suspend fun TextAnimationEffect(
    direction: AnimationDirection,
    animationState: MutableState<ItemAnimationState>,
    index: Int,
    model: TextModel
) {
    // Forward case: after 300 ms the text fades out over 150 ms, then the new text jumps to
    // translationX 1000f with no duration.
    if (direction != AnimationDirection.REVERSE) {
        kotlinx.coroutines.delay(300)
        animationState.value = animationState.value.copy(alpha = 0f, duration = 150)
        kotlinx.coroutines.delay(150)
        animationState.value = animationState.value.copy(translationX = 1000f, currentText = model, duration = 0)
        kotlinx.coroutines.delay(100)
        // Slides in over (index + 1) * 150 ms, for example 450 ms for index 2.
        animationState.value = animationState.value.copy(alpha = 1f, translationX = 0f, duration = (index + 1) * 150)
    } else {
        // Reverse case: the old text moves out first, and the 450 ms wait stays the same for every
        // index.
        animationState.value = animationState.value.copy(alpha = 1f, translationX = 1000f, duration = (index + 1) * 150)
        kotlinx.coroutines.delay(450)
        animationState.value = animationState.value.copy(alpha = 0f, translationX = 0f, currentText = model, duration = 0)
        kotlinx.coroutines.delay(100)
        animationState.value = animationState.value.copy(alpha = 1f, currentText = model, duration = 150)
    }
}
