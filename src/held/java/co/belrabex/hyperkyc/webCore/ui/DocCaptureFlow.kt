/*
 * Routes a document-capture workflow step into the activity's document flow, as a suspending call.
 */
package co.belrabex.hyperkyc.webCore.ui

import co.belrabex.hyperkyc.ui.models.WorkflowUIState

suspend fun HKWebCoreActivity.executeNativeModuleDocCapture(docCapture: WorkflowUIState.DocCapture) {
    startDocFlow(docCapture)
}
