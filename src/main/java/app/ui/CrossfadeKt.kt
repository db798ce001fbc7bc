/*
 * Cross-fades between a Transition's states by stacking every state still on screen in one Box.
 * Each state sits under a graphicsLayer whose alpha animates to 1 for the target and to 0 for the
 * others. A remembered list holds the visible states in drawing order, and a remembered map holds
 * one composable per state. The map is rebuilt whenever the target is missing from it.
 * crossfadeContent builds the transition from a plain value and delegates here.
 */
package app.ui

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer

@Composable
fun <T> Transition<T>.crossfade(
    modifier: Modifier = Modifier,
    animationSpec: FiniteAnimationSpec<Float> = tween(),
    contentKey: (targetState: T) -> Any? = { it },
    content: @Composable (targetState: T) -> Unit
) {
    // Starts with the state shown at first composition; later entries are drawn on top of earlier
    // ones.
    val currentlyVisible = remember {
        mutableStateListOf<T>().apply { add(currentState) }
    }
    val contentMap = remember {
        mutableMapOf<T, @Composable () -> Unit>()
    }

    // Once the transition has settled, only the target state stays visible
    if (currentState == targetState &&
        (currentlyVisible.size != 1 || currentlyVisible[0] != targetState)
    ) {
        // Example: after fading from A to B the list is [A, B]; this leaves [B], and clearing the
        // map makes the block below rebuild it for B alone.
        currentlyVisible.removeAll { it != targetState }
        contentMap.clear()
    }

    if (!contentMap.containsKey(targetState)) {
        // An entry with the same content key is replaced, otherwise the target is appended
        val replacementIndex = currentlyVisible.indexOfFirst { contentKey(it) == contentKey(targetState) }
        if (replacementIndex == -1) {
            currentlyVisible.add(targetState)
        } else {
            currentlyVisible[replacementIndex] = targetState
        }
        contentMap.clear()
        for (index in 0 until currentlyVisible.size) {
            val stateForContent = currentlyVisible[index]
            // Each entry captures its own state, so its alpha animates to 1 only while the
            // transition's target equals that state; a state being left fades to 0 but stays
            // composed until the list is trimmed.
            contentMap[stateForContent] = {
                val contentAlpha by animateFloat(transitionSpec = { animationSpec }) {
                    if (it == stateForContent) 1f else 0f
                }
                Box(Modifier.graphicsLayer { alpha = contentAlpha }) {
                    content(stateForContent)
                }
            }
        }
    }

    Box(modifier) {
        for (index in 0 until currentlyVisible.size) {
            val stateForContent = currentlyVisible[index]
            // Keying by content key keeps each entry's composition and animation state when
            // entries before it are removed.
            key(contentKey(stateForContent)) {
                contentMap[stateForContent]?.invoke()
            }
        }
    }
}

@Composable
fun <T> crossfadeContent(
    targetState: T,
    modifier: Modifier = Modifier,
    animationSpec: FiniteAnimationSpec<Float> = tween(),
    label: String = "Crossfade",
    content: @Composable (T) -> Unit
) {
    val transition = updateTransition(targetState, label = label)

    transition.crossfade(modifier, animationSpec, content = content)
}
