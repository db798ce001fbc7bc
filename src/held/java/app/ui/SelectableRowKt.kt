/*
 * Shows the content for the states of a Transition, keeping the outgoing and incoming items
 * composed side by side while it runs. currentItems lists the states on screen, and
 * hiddenItemsAnimations holds one composable per listed state that wraps it in AnimatedItem. Both
 * are remembered per transition and reconciled on every recomposition against currentState and
 * targetState. A SelectionScope shared by AnimatedItem, the size modifier and
 * SelectionMeasurePolicy carries alignment, layout direction and animated size.
 */
package app.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.createDeferredAnimation
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.util.fastForEach

@Composable
fun <T : Any> SelectableRow(
    state: Transition<T>,
    modifier: Modifier = Modifier,
    transitionFor: AnimatedContentTransitionScope<T>.() -> ContentTransform = { fadeIn() togetherWith fadeOut() },
    alignment: Alignment = Alignment.TopStart,
    keyOf: (targetState: T) -> Any? = { it },
    content: @Composable AnimatedContentScope.(targetState: T) -> Unit
) {
    val layoutDirection = LocalLayoutDirection.current
    val selectionState = remember(state) { SelectionScope(state, alignment, layoutDirection) }
    val currentItems = remember(state) { mutableStateListOf(state.currentState) }
    val hiddenItemsAnimations = remember(state) { mutableMapOf<T, @Composable () -> Unit>() }

    // Resets the list whenever currentState holds a value that was never listed.
    if (state.currentState !in currentItems) {
        currentItems.clear()
        currentItems.add(state.currentState)
    }

    // At rest only the current state stays on screen; clearing the map here makes the rebuild
    // below create fresh content for it.
    if (state.currentState == state.targetState) {
        if (currentItems.size != 1 || currentItems[0] != state.currentState) {
            currentItems.clear()
            currentItems.add(state.currentState)
        }

        if (hiddenItemsAnimations.size != 1 || hiddenItemsAnimations.containsKey(
                state.currentState
            )
        ) {
            hiddenItemsAnimations.clear()
        }

        selectionState.contentAlignment = alignment
        selectionState.layoutDirection = layoutDirection

    }

    // A new target either joins the list or takes the slot of an item with the same key. Example:
    // list [A] with keyOf(A)=1; target B with key 2 gives [A, B], while target A2 with key 1 gives
    // [A2], so the keyed slot swaps its content.
    if (state.currentState != state.targetState
        && state.targetState !in currentItems
    ) {
        val oldItemKeyIndex =
            currentItems.indexOfFirst {
                keyOf(it) == keyOf(state.targetState)
            }
        if (oldItemKeyIndex == -1) {
            currentItems.add(state.targetState)
        } else {
            currentItems[oldItemKeyIndex] = state.targetState
        }
    }

    // Rebuild the per-item content once the current or the target state has no entry
    if (!hiddenItemsAnimations.containsKey(state.targetState)
        || !hiddenItemsAnimations.containsKey(state.currentState)
    ) {
        hiddenItemsAnimations.clear()
        currentItems.fastForEach {
            hiddenItemsAnimations[it] = {
                AnimatedItem(
                    state,
                    it,
                    transitionFor,
                    selectionState,
                    currentItems,
                    content
                )
            }
        }
    }

    // The transform is rebuilt once per transition segment, not on every recomposition.
    val t = remember(selectionState, state.segment) { transitionFor(selectionState) }

    var animateSize by remember(selectionState) {
        mutableStateOf(false)
    }
    // Held as updated state so the remembered size modifier reads the latest sizeTransform without
    // being recreated.
    val sizeTransform = rememberUpdatedState(t.sizeTransform)

    // The size is animated only while the transition runs and a size transform is set
    if (selectionState.transition.currentState == selectionState.transition.targetState) {
        animateSize = false
    } else if (sizeTransform.value != null) {
        animateSize = true
    }

    val animatedModifier = if (animateSize) {
        // The deferred size animation exists only while animateSize is true; a null transform or
        // one with clip set clips the content to the animating bounds.
        val sizeAnimation = selectionState.transition.createDeferredAnimation(IntSize.VectorConverter)
        remember(sizeAnimation) {
            val transform = sizeTransform.value
            (if (transform == null || transform.clip) Modifier.clipToBounds() else Modifier)
                .then(selectionState.SizeAnimationModifier(sizeAnimation, sizeTransform))
        }
    } else {
        // Drops any size left in the scope by an earlier transition.
        selectionState.animatedSize = null
        Modifier
    }

    val measurePolicy = remember { SelectionMeasurePolicy(selectionState) }

    Layout(
        modifier = modifier.then(animatedModifier),
        measurePolicy = measurePolicy,
    ) {
        currentItems.fastForEach {
            // Keying by keyOf keeps each item's composition when items are added or replaced; an
            // item with no map entry is skipped.
            key(keyOf(it)) {
                hiddenItemsAnimations[it]?.invoke()
            }
        }
    }
}
