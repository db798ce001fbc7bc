/*
 * Lets the activity call the view model's web SDK script setup and returns its nullable string.
 */
package co.belrabex.hyperkyc.webCore.ui

suspend fun HKWebCoreActivity.initWebSDKJS(): String? {
    return webCoreVM.initWebSDKJS()
}
