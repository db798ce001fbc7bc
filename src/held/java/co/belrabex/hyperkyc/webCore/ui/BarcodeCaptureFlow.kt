/*
 * Hands a barcode-capture workflow step from the web core activity to its barcode flow.
 */
package co.belrabex.hyperkyc.webCore.ui

import co.belrabex.hyperkyc.ui.models.WorkflowUIState

suspend fun HKWebCoreActivity.executeNativeModuleBarcodeCapture(
    barcode: WorkflowUIState.BarcodeCapture
) {
    startBarcodeFlow(barcode)
}
