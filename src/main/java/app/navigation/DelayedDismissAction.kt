/*
 * Waits 500 milliseconds, then calls setBusy(false) on the owner.
 */
package app.navigation

import kotlinx.coroutines.delay

class DelayedDismissAction(private val owner: MotionDetectionViewModel) {
    suspend fun execute() {
        delay(500L)
        owner.setBusy(false)
    }
}
