package app.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

/**
 * Returns the offset stored in the state as is, read on each call so the latest value is used,
 * with no density conversion.
 */
internal class OffsetFromStateLambda(private val offsetState: MutableState<*>) : (Density) -> IntOffset {
    override fun invoke(p1: Density): IntOffset {
        val value = offsetState.value as IntOffset
        return value
    }
}
