/*
 * Routes an NFC reader step into the activity's NFC flow, without suspending.
 */
package co.belrabex.hyperkyc.webCore.ui

import co.belrabex.hyperkyc.ui.models.WorkflowUIState

fun HKWebCoreActivity.executeNativeModuleNFC(
    nfcReader: WorkflowUIState.NFCReader
) {
    startNFCFlow(nfcReader)
}
