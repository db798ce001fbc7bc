/*
 * Logs a failed transaction-state load. It takes a tag from the current stack frame's simple class
 * name and writes an ERROR entry through HyperLogger. In debug builds whose package starts with
 * co.belrabex, it repeats the message to Logcat under a tag built the same way. The error is never
 * rethrown.
 */
package co.belrabex.hyperkyc.ui

import android.app.Application
import android.util.Log
import co.belrabex.hyperkyc.utils.extensions.ANON_CLASS_PATTERN
import co.belrabex.hyperkyc.utils.extensions.isDebug
import co.belrabex.hyperlogger.HyperLogger
import kotlinx.coroutines.flow.FlowCollector

internal class LoadTransactionStateErrorHandler {
    suspend fun handle(collector: FlowCollector<*>, error: Throwable) {
        val level = HyperLogger.Level.ERROR
        val logger = HyperLogger.getInstance()
        val builder = StringBuilder()
        // The first frame of a new Throwable is this method, so the tag is normally
        // LoadTransactionStateErrorHandler. The collector's class name is used only when the trace
        // has no frames.
        var tag = Throwable().stackTrace.firstOrNull()?.className?.substringAfterLast('.')
            ?: collector.javaClass.canonicalName ?: "N/A"
        val matcher = ANON_CLASS_PATTERN.matcher(tag)
        if (matcher.find()) {
            tag = matcher.replaceAll("")
        }
        val localizedMessage = error.localizedMessage
        // For a localizedMessage of timeout, the entry is the tag, then " - loadTransactionState:
        // ", a newline, timeout and a trailing space.
        logger.log(
            level,
            builder.append(tag).append(" - loadTransactionState:  ")
                .append(if (localizedMessage != null) "\n$localizedMessage" else "").append(' ').toString()
        )

        // runCatching keeps a failed reflective lookup from escaping handle.
        val packageName = runCatching {
            (Class.forName("android.app.AppGlobals").getMethod("getInitialApplication")
                .invoke(null) as Application).packageName
        }.getOrDefault("")

        // Mirror the entry to Logcat in debug builds
        if (isDebug() && packageName.startsWith("co.belrabex")) {
            var debugTag = Throwable().stackTrace.firstOrNull()?.className?.substringAfterLast('.')
                ?: collector.javaClass.canonicalName ?: "N/A"
            val debugMatcher = ANON_CLASS_PATTERN.matcher(debugTag)
            if (debugMatcher.find()) {
                debugTag = debugMatcher.replaceAll("")
            }
            val debugMessage = error.localizedMessage
            Log.println(
                Log.ERROR,
                debugTag,
                StringBuilder("loadTransactionState:  ").append(if (debugMessage != null) "\n$debugMessage" else "").append(' ').toString()
            )
        }
    }
}
