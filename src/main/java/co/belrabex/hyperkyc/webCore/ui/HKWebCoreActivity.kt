package co.belrabex.hyperkyc.webCore.ui

import android.os.Bundle
import co.belrabex.hyperkyc.ui.BaseActivity
import co.belrabex.hyperkyc.utils.extensions.logDebug

/**
 * The web-core flow: the workflow run by the web SDK, which calls back into native modules. The
 * web SDK's bridge is not part of this build, so the activity ends the flow with an error (code
 * 106) rather than leave the host waiting; HKConfigLoadingActivity starts it only when the remote
 * config turns web core on.
 */
internal class HKWebCoreActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logDebug("onCreate() called with: action = ${intent.action}")
        finishWithResult("error", null, 106, "web core flow is not available", false)
    }
}
