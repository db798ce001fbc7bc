/*
 * Suspending block that drives conditionState from visibleState: while visible it clears the
 * condition at once; otherwise it waits countState milliseconds and then sets it.
 */
package app.bottomsheet

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedVisibilityUpdate(private val conditionState: MutableState<Boolean>, private val visibleState: State<Boolean>, private val countState: State<Int?>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val state = this.conditionState
        if (visibleState.value) {
            state.value = false
        } else {
            // A null count means no wait; a count of 300 sets the condition after 300 ms.
            val delayMillis = countState.value?.toLong() ?: 0L
            delay(delayMillis)
            state.value = true
        }
    }
}
