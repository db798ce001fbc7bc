/*
 * Routes a face-capture workflow step into the activity's face flow, as a suspending call.
 */
package co.belrabex.hyperkyc.webCore.ui

import co.belrabex.hyperkyc.ui.models.WorkflowUIState

suspend fun HKWebCoreActivity.executeNativeModuleFaceCapture(
    faceCapture: WorkflowUIState.FaceCapture
) {
    startFaceFlow(faceCapture)
}
