package app.screens

import app.navigation.VideoCallViewModel

/**
 * Callback that resets one piece of call state chosen by the action code.
 */
class ResetStateLambda2 (
    private val viewModel: VideoCallViewModel,
    private val action: Int
) : () -> Unit {
    override fun invoke() {
        // Action 0 clears the joining flag; any other value clears the pending event
        when (action) {
            // Only 0 is special; every other code resets the pending event.
            0 -> viewModel.isConnecting.value = false
            else -> viewModel.pendingScreenResponse.value = null
        }
    }
}
