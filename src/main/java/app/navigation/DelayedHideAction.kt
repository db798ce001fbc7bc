/*
 * Waits 500 milliseconds, then calls setActionInProgress(false) on the owner.
 */
package app.navigation

import kotlinx.coroutines.delay

class DelayedHideAction(private val owner: MediaPickerViewModel) {
    suspend fun execute() {
        delay(500)
        owner.setActionInProgress(false)
    }
}
