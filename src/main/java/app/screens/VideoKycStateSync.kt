/*
 * Called with both arguments ignored, syncs VideoKycViewModel with the locationState of
 * MotionDetectionViewModel, but only until videoKycModel is set.
 */
package app.screens

import android.content.Context

import app.navigation.VideoKycViewModel
import app.navigation.MotionDetectionViewModel

class VideoKycStateSync(
    val videoKycViewModel: VideoKycViewModel,
    val responseHolder: MotionDetectionViewModel,
    val context: Context
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val videoKycResponse = videoKycViewModel.screenResponse.value
        val latestResponse = responseHolder.locationState.value

        if (videoKycViewModel.videoKycModel.value == null) {
            // If there is no screen response yet, the latest one is loaded. Otherwise the view
            // model's own response is reloaded, but only when it differs from the latest.
            if (videoKycResponse == null) {
                videoKycViewModel.loadScreen(latestResponse, context)
            } else if (videoKycResponse != latestResponse) {
                videoKycViewModel.loadScreen(videoKycResponse, context)
            }
        }

        return Unit
    }
}
