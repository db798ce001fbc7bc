package app.bottomsheet

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// Counts the seconds state down once a second and calls onFinished when it reaches zero.
internal class CountdownTimer(
	private val secondsState: MutableState<Int>,
	private val onFinished: () -> Unit,
) {
	suspend fun run(scope: CoroutineScope) {
		var count = secondsState.value
		if (count <= 0) {
			onFinished()
			return
		}
		// The first tick waits a full second before decrementing, so a start of 3 calls onFinished
		// after about three seconds.
		delay(1000L)
		while (true) {
			// The state is only updated while the scope is still active.
			if (scope.isActive) {
				secondsState.value = count - 1
			}
			// The local count keeps falling even when the state is skipped, so onFinished still
			// fires on time.
			count--
			if (count <= 0) {
				onFinished()
				return
			}
			delay(1000L)
		}
	}
}
