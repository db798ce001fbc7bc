package app.navigation

import live.hms.video.error.HMSException
import live.hms.video.sdk.HMSActionResultListener

internal class ActionResultListener(private val viewModel: VideoCallViewModel): HMSActionResultListener {
    /**
     * Both error and success call showError(null), so neither outcome puts an error on screen.
     */
    override fun onError(error: HMSException) {
        viewModel.showError(null)
    }

    override fun onSuccess() {
        viewModel.showError(null)
    }
}
