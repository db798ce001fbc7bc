/*
 * Sends raw data from a browser launch back as a native-module response, leaving the cancel flag
 * at its default.
 */
package co.belrabex.hyperkyc.webCore.ui

import co.belrabex.hyperkyc.webCore.models.WebViewNativeResponse

fun HKWebCoreActivity.browserLauncherRawDataResponse(rawData: String) {
    sendNativeModuleData(
        webViewNativeResponse = WebViewNativeResponse(data = rawData)
    )
}
