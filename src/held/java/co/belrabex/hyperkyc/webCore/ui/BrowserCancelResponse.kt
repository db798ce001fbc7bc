/*
 * Tells the web side that a browser-launched module was cancelled.
 */
package co.belrabex.hyperkyc.webCore.ui

import co.belrabex.hyperkyc.webCore.models.WebViewNativeResponse

fun HKWebCoreActivity.browserLauncherCancelResponse() {
    // The response carries null data with isModuleCancelled set, so no result goes with the
    // cancel.
    sendNativeModuleData(
        webViewNativeResponse = WebViewNativeResponse(
            data = null,
            isModuleCancelled = true
        )
    )
}
