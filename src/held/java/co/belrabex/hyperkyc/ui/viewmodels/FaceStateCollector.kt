/*
 * Turns face-state events from the camera preview into changes to the view model's shared
 * detection and capture flags. A detected face cancels the timeout and keeps requesting a picture
 * until a capture is recorded. A lost face re-arms the timeout. A capture stores the image, then
 * runs liveness and face match in that order.
 */
package co.belrabex.hyperkyc.ui.viewmodels

import co.belrabex.hypersnapsdk.components.camera.HVFacePreview
import co.belrabex.hypersnapsdk.components.camera.model.FaceStateUIFlow

import f9.W_2

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

import java.util.Timer

class FaceStateCollector(
    private val vm: VideoStatementVM,
    private val facePreview: HVFacePreview
) : FlowCollector<FaceStateUIFlow> {
    override suspend fun emit(value: FaceStateUIFlow) {
        when (value) {
            is FaceStateUIFlow.Detected -> {

                if (vm.shouldListenForFaceDetection) {
                    vm.faceDetectionTimer?.cancel()
                    // A face that arrives after the timeout still triggers a capture but is not
                    // marked as a pass.
                    if (!vm.isFaceDetectionTimedOut) {
                        vm.isFaceDetectionPass = true
                    }

                    if (!vm.isSelfieCaptured) {
                        facePreview.clickPicture()
                    }
                }
            }
            is FaceStateUIFlow.NotDetected -> {
                if (
                    vm.isFaceDetectionEnabled() &&
                    vm.shouldListenForFaceDetection
                ) {
                    // Start the timeout that fires if no face shows up in time
                    vm.faceDetectionTimer?.cancel()
                    // A cancelled java.util.Timer cannot schedule again, so each re-arm needs a
                    // fresh one, and the timeout counts from the latest lost face.
                    vm.faceDetectionTimer = Timer()
                    vm.faceDetectionTimer?.schedule(
                        FaceDetectionTimeoutTask(vm),
                        vm.faceDetectionTimeout
                    )
                }
            }
            is FaceStateUIFlow.FaceCapture -> {
                vm.isSelfieCaptured = true
                // Only the first statement's capture becomes the reference image.
                if (vm.isFirstStatement) {
                    vm.refImageUri = value.fullImageUri ?: ""
                }

                value.fullImageUri?.let { vm.addImage(it) }

                // emit suspends until both calls finish, so later face events wait behind them.
                withContext(W_2.a) {
                    vm.makeLivenessAPICall(value.fullImageUri ?: "")
                    vm.makeFaceMatchAPICall(value.fullImageUri ?: "")
                }
            }

            FaceStateUIFlow.CameraClosed -> {}
        }
    }

}
