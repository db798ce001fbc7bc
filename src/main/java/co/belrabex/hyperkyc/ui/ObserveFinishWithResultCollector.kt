/*
 * Handles each finish-workflow event. It logs the event at DEBUG through HyperLogger. It mirrors
 * the event to Logcat when the build is not release, is debug and the package starts with
 * co.belrabex. It then passes the event to the activity's finishWithResult, so the event is
 * recorded before the activity finishes.
 */
package co.belrabex.hyperkyc.ui

import android.app.Application
import android.util.Log
import co.belrabex.hyperkyc.ui.models.FinishWithResultEvent
import co.belrabex.hyperkyc.utils.extensions.ANON_CLASS_PATTERN
import co.belrabex.hyperkyc.utils.extensions.isDebug
import co.belrabex.hyperlogger.HyperLogger
import co.belrabex.hyperkyc.utils.extensions.isRelease
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveFinishWithResultCollector(
    private val scope: CoroutineScope,
    private val activity: HKMainActivity
) :
    FlowCollector<FinishWithResultEvent> {
        public override suspend fun emit(value: FinishWithResultEvent) {
            val level = HyperLogger.Level.DEBUG
            val logger = HyperLogger.getInstance()
            val builder = StringBuilder()
            // The tag is the simple class name from the first frame of a fresh stack trace, with
            // any ANON_CLASS_PATTERN match removed. The scope's class name is used only when the
            // trace is empty.
            var tag = Throwable().stackTrace.firstOrNull()?.className?.substringAfterLast('.')
                ?: scope.javaClass.canonicalName ?: "N/A"
            val matcher = ANON_CLASS_PATTERN.matcher(tag)
            if (matcher.find()) {
                tag = matcher.replaceAll("")
            }
            val message = builder.append(tag).append(" - ").append("observeFinishWithResultState() event: ")
                .append(value).toString()
            // The Logcat mirror below runs only outside release builds.
            logger.log(level, (message ?: "null ") + " ")
            if (!isRelease()) {
                // The package name is read reflectively; runCatching keeps a failed lookup from
                // throwing out of emit.
                val packageName = runCatching {
                    (Class.forName("android.app.AppGlobals").getMethod("getInitialApplication")
                        .invoke(null) as Application).packageName
                }.getOrDefault("")

                // Mirror the entry to Logcat in debug builds
                if (isDebug() && packageName.startsWith("co.belrabex")) {
                    var debugTag = Throwable().stackTrace.firstOrNull()?.className
                        ?.substringAfterLast('.')
                        ?: scope.javaClass.canonicalName ?: "N/A"
                    val debugMatcher = ANON_CLASS_PATTERN.matcher(debugTag)
                    if (debugMatcher.find()) {
                        debugTag = debugMatcher.replaceAll("")
                    }
                    val debugMessage = "observeFinishWithResultState() event: $value"
                    // 3 is Log.DEBUG, matching the HyperLogger level.
                    Log.println(3, debugTag, (debugMessage ?: "null ") + " ")
                }
            }
            // Runs for every event after the logging, even when the Logcat mirror is skipped.
            activity.finishWithResult(value)
        }
    }
