package co.belrabex.hyperkyc.utils.extensions

import android.app.Application
import android.util.Log
import co.belrabex.hyperlogger.HyperLogger
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

fun Long.convertSecondsToHhMmSs(): String {
    val receiver: Any = this
    val message = "convertSecondsToHhMmSs() called "

    // Tag is the simple name of the calling class, without anonymous class suffixes
    var tag = Throwable().stackTrace.firstOrNull()?.className?.substringAfterLast('.')
        ?: receiver.javaClass.canonicalName ?: "N/A"
    // Strips anonymous class suffixes so the tag shows the plain class name.
    val matcher = ANON_CLASS_PATTERN.matcher(tag)
    if (matcher.find()) {
        tag = matcher.replaceAll("")
    }
    HyperLogger.getInstance().log(HyperLogger.Level.DEBUG, "$tag - $message")

    if (!isRelease()) {
        val packageName = runCatching {
            (Class.forName("android.app.AppGlobals").getMethod("getInitialApplication")
                .invoke(null) as Application).packageName
        }.getOrDefault("")
        // Console logging happens only in debug builds of packages starting with co.belrabex; an
        // empty package name from a failed lookup never matches.
        if (isDebug() && packageName.startsWith("co.belrabex")) {
            var logTag = Throwable().stackTrace.firstOrNull()?.className?.substringAfterLast('.')
                ?: receiver.javaClass.canonicalName ?: "N/A"
            val logMatcher = ANON_CLASS_PATTERN.matcher(logTag)
            if (logMatcher.find()) {
                logTag = logMatcher.replaceAll("")
            }
            Log.println(Log.DEBUG, logTag, message)
        }
    }

    // Seconds become epoch milliseconds; formatting in UTC yields elapsed time, e.g. 3725 gives
    // 01:02:05. HH wraps past 24 hours, so 90000 gives 01:00:00.
    val date = Date(this * 1000)
    val dFormat: DateFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
    dFormat.timeZone = TimeZone.getTimeZone("UTC")
    return dFormat.format(date)
}
