/*
 * Mirrors the latest interaction from an interaction source into a state holder, overwriting it on
 * each new event.
 */
package app.textfield

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class CollectInputFlow(private val interactionSource: MutableInteractionSource, private val interactionState: MutableState<Interaction?>) {
    suspend fun CoroutineScope.invoke() {
        // Suspends while collecting, so the caller's coroutine must be cancelled to stop it.
        interactionSource.interactions.collect { interaction ->
            interactionState.value = interaction
        }
    }
}
