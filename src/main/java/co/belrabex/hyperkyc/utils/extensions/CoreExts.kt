package co.belrabex.hyperkyc.utils.extensions

import android.app.Application
import android.content.Context
import android.util.TypedValue
import android.util.Log
import co.belrabex.hypersnapsdk.BuildConfig
import co.belrabex.hyperlogger.HyperLogger
import java.util.regex.Pattern

/**
 * Matches the `$1`, `$2$1`... suffixes of anonymous and lambda classes, so log tags name the
 * enclosing class.
 */
val ANON_CLASS_PATTERN: Pattern = Pattern.compile("(\\$\\d+)+$")

fun isDebug(): Boolean = BuildConfig.DEBUG

fun isRelease(): Boolean = BuildConfig.BUILD_TYPE == "release"

// Simple name of the given object's class, without anonymous-class suffixes.
private fun Any?.logTag(): String {
    var tag = this?.javaClass?.canonicalName?.substringAfterLast('.')
        ?: this?.javaClass?.name?.substringAfterLast('.')
        ?: "N/A"
    val matcher = ANON_CLASS_PATTERN.matcher(tag)
    if (matcher.find()) {
        tag = matcher.replaceAll("")
    }
    return tag
}

// Package name of the running application, or "" when it cannot be read.
private fun appPackageName(): String = runCatching {
    (Class.forName("android.app.AppGlobals").getMethod("getInitialApplication")
        .invoke(null) as Application).packageName
}.getOrDefault("")

/**
 * Writes the message to HyperLogger; outside release builds, debug builds of the SDK's own package
 * also mirror it to Logcat.
 */
private fun Any?.logAt(level: HyperLogger.Level, message: String, error: Throwable? = null) {
    val tag = logTag()
    val detail = error?.localizedMessage?.let { "\n$it" } ?: ""
    HyperLogger.getInstance().log(level, "$tag - $message$detail ")
    if (!isRelease() && isDebug() && appPackageName().startsWith("co.belrabex")) {
        Log.println(if (level == HyperLogger.Level.ERROR) Log.ERROR else Log.DEBUG, tag, "$message$detail ")
    }
}

fun Any?.logDebug(message: String) = logAt(HyperLogger.Level.DEBUG, message)

fun Any?.logDebug(message: () -> String) = logAt(HyperLogger.Level.DEBUG, message())

fun Any?.logError(message: String, error: Throwable? = null) = logAt(HyperLogger.Level.ERROR, message, error)

fun Any?.d(message: String) = logAt(HyperLogger.Level.DEBUG, message)

fun Any?.logD(message: String) = logAt(HyperLogger.Level.DEBUG, message)

fun Any?.logD(message: () -> String) = logAt(HyperLogger.Level.DEBUG, message())

fun Any?.logE(message: String, error: Throwable? = null) = logAt(HyperLogger.Level.ERROR, message, error)

fun Any?.log(message: String, error: Throwable? = null) =
    logAt(if (error == null) HyperLogger.Level.DEBUG else HyperLogger.Level.ERROR, message, error)

fun String.logAsDebug() = null.logAt(HyperLogger.Level.DEBUG, this)

fun String?.nullIfBlank(): String? = if (isNullOrBlank()) null else this

fun dpToPx(context: Context, dp: Float): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()

/** Size of this many density-independent pixels in pixels. */
val Int.dp: Int get() = (this * android.content.res.Resources.getSystem().displayMetrics.density).toInt()

/** Margins of a view, in pixels. */
data class Margin(val left: Int = 0, val top: Int = 0, val right: Int = 0, val bottom: Int = 0)

/** Copies the content behind this uri into the file, on the IO dispatcher. */
suspend fun android.net.Uri.copyFileTo(contentResolver: android.content.ContentResolver, file: java.io.File) = onIO {
    val input = contentResolver.openInputStream(this@copyFileTo) ?: throw java.io.IOException("Cannot open $this")
    input.use { source -> file.outputStream().use { source.copyTo(it) } }
}
