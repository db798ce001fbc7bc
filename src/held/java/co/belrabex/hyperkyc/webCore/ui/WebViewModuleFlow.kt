/*
 * Starts the activity's web view module for a web view workflow step, without suspending.
 */
package co.belrabex.hyperkyc.webCore.ui

import co.belrabex.hyperkyc.ui.models.WorkflowUIState

fun HKWebCoreActivity.executeNativeModuleWebView(webView: WorkflowUIState.WebView) {
    startWebViewModule(webView)
}
