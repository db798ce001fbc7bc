/*
 * Acts as a pass-through screen: on creation it logs the saved state through HyperLogger, repeats
 * the message to logcat in debug builds passing the package check, then forwards the launching
 * intent's data URI to HKBrowserActivity and finishes. Both log tags come from the current stack
 * frame's class name.
 */
package co.belrabex.hyperkyc.ui

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.util.Log

import co.belrabex.hyperkyc.utils.extensions.ANON_CLASS_PATTERN
import co.belrabex.hyperkyc.utils.extensions.isDebug
import co.belrabex.hyperlogger.HyperLogger

import co.belrabex.hyperkyc.utils.extensions.isRelease


internal class HKRedirectionActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val level = HyperLogger.Level.DEBUG
        val logger = HyperLogger.Companion.getInstance()
        val builder = StringBuilder()
        // The first frame is this call site, so co.belrabex.hyperkyc.ui.HKRedirectionActivity
        // becomes HKRedirectionActivity; a name without a dot is kept whole, and an empty trace
        // falls back to the canonical name.
        val element = Throwable().stackTrace.firstOrNull()
        var tag = element?.className?.let { it.substringAfterLast('.', it) }
            ?: HKRedirectionActivity::class.java.canonicalName ?: "N/A"
        // Any text matching ANON_CLASS_PATTERN is removed from the tag.
        val matcher = ANON_CLASS_PATTERN.matcher(tag)
        if (matcher.find()) {
            tag = matcher.replaceAll("")
        }
        val message = builder.append(tag).append(" - ").append("OnCreate() called with savedInstanceState : ")
            .append(savedInstanceState).toString()
        logger.log(level, message + " ")
        if (!isRelease()) {
            // Package name of the running application, or "" when it can't be read
            val packageName = runCatching {
                // The reflective call can throw, or return null so the cast fails; runCatching
                // turns either into the default.
                val application = Class.forName("android.app.AppGlobals")
                    .getMethod("getInitialApplication")
                    .invoke(null)
                (application as Application).packageName
            }.getOrDefault("")
            // Logcat output is written only in debug builds whose package name passes the
            // "co.belrabex" check, and only when the HyperLogger call above returned false.
            if (isDebug() && packageName.startsWith("co.belrabex", false)) {
                val debugElement = Throwable().stackTrace.firstOrNull()
                var debugTag = debugElement?.className?.let { it.substringAfterLast('.', it) }
                    ?: HKRedirectionActivity::class.java.canonicalName ?: "N/A"
                val debugMatcher = ANON_CLASS_PATTERN.matcher(debugTag)
                if (debugMatcher.find()) {
                    debugTag = debugMatcher.replaceAll("")
                }
                Log.println(Log.DEBUG, debugTag, "OnCreate() called with savedInstanceState : $savedInstanceState" + " ")
            }
        }
        // CLEAR_TOP with SINGLE_TOP reuses an HKBrowserActivity already in the task, dropping
        // activities above it and handing it this intent; a null data URI is passed on unchanged.
        startActivity(Intent(this, HKBrowserActivity::class.java).apply {
            data = intent.data
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        })
        // Finishing keeps this forwarding screen out of the back stack.
        finish()
    }
}
