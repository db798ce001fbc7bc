package app.navigation

suspend fun VideoCallViewModel.dismissAfterDelay() {
    // The action stays marked as in progress for 500 ms before it is cleared.
    kotlinx.coroutines.delay(500)

    // Notify that the action is no longer in progress
    setActionInProgress(false)
}
