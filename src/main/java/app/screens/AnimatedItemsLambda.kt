/*
 * Holds a type code, an item list and an animation direction as a composable function object; when
 * invoked it draws the items with BubbleList in that direction.
 */
package app.screens

import androidx.compose.runtime.Composable
import com.renvobex.juleo.models.dataModels.components.TextModel
import com.renvobex.juleo.models.dataModels.properties.AnimationDirection

// Re-invokes BubbleList when its restart scope recomposes.
class AnimatedItemsLambda(
    val type: Int,
    val items: List<*>,
    val mode: AnimationDirection,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        when (type) {
            0 -> {
                // The cast is unchecked because of erasure, so an element that is not a TextModel
                // fails only when BubbleList reads it.
                @Suppress("UNCHECKED_CAST")
                BubbleList(
                    itemList = items as List<TextModel?>,
                    animationDirection = mode,
                )
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                BubbleList(
                    itemList = items as List<TextModel?>,
                    animationDirection = mode,
                )
            }
        }
    }
}
