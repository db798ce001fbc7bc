package app.navigation

import live.hms.video.error.HMSException
import live.hms.video.sdk.HMSActionResultListener

internal class ActionResultListener(private val viewModel: VideoCallViewModel): HMSActionResultListener {
    /**
     * An error is shown with its message; a success calls showError(null), which shows none.
     */
    override fun onError(error: HMSException) {
        viewModel.showError(error.message)
    }

    override fun onSuccess() {
        viewModel.showError(null)
    }
}
