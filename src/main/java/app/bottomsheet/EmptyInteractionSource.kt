/*
 * Interaction source that discards everything: emit does nothing, tryEmit still reports success,
 * and interactions is an empty flow, so no collector ever receives an interaction.
 */
package app.bottomsheet

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

class EmptyInteractionSource : MutableInteractionSource {
    override suspend fun emit(interaction: Interaction) {}
    override fun tryEmit(interaction: Interaction): Boolean = true
    override val interactions: Flow<Interaction>
        get() = emptyFlow()
}
