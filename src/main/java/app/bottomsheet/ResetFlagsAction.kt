/*
 * Callable action that sets both held state flags to false each time it is invoked.
 */
package app.bottomsheet

import androidx.compose.runtime.MutableState

class ResetFlagsAction(
    private val firstFlag: MutableState<Boolean>,
    private val secondFlag: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        firstFlag.value = false
        secondFlag.value = false
    }
}
