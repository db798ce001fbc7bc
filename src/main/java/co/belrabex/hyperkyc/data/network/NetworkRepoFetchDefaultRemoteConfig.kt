/*
 * Gets the default remote config, using a prefetched result when one is available and otherwise
 * calling the fetch API directly. Each call is logged to HyperLogger. It is also printed to
 * Logcat, but only in debug builds whose package name contains "co.belrabex". Any failure is
 * logged the same way and then rethrown.
 */
package co.belrabex.hyperkyc.data.network

import android.app.Application
import android.util.Log
import co.belrabex.hyperkyc.core.hv.models.HSDefaultRemoteConfig
import co.belrabex.hyperkyc.utils.extensions.ANON_CLASS_PATTERN
import co.belrabex.hyperkyc.utils.extensions.isDebug
import co.belrabex.hyperkyc.utils.extensions.isRelease
import co.belrabex.hyperlogger.HyperLogger
import kotlinx.coroutines.CoroutineScope
import java.io.File

suspend fun CoroutineScope.fetchDefaultRemoteConfig(cacheDir: File, defaultRemoteConfigJson: String): HSDefaultRemoteConfig? {
    try {
        val message = "fetchDefaultRemoteConfig() called with cacheDir = $cacheDir"
        HyperLogger.getInstance().log(HyperLogger.Level.DEBUG, "${logTag()} - $message ")
        if (!isRelease()) {
            val packageName = appPackageName()
            if (isDebug() && packageName.contains("co.belrabex")) {
                Log.println(Log.DEBUG, logTag(), "$message ")
            }
        }
        // A null result from the prefetch is not returned. It falls through to the direct API
        // call.
        NetworkRepo.prefetchDefaultRemoteConfigDeferred?.let { defaultRemoteConfigDeferred ->
            defaultRemoteConfigDeferred.await()?.let { return it }
        }
        return NetworkRepo.callDefaultRemoteConfigFetchAPI(cacheDir, defaultRemoteConfigJson = defaultRemoteConfigJson)
    } catch (t: Throwable) {
        // When the throwable has no message, the suffix is empty. Otherwise the message goes on
        // its own line.
        val errorSuffix = t.localizedMessage?.let { "\n$it" } ?: ""
        HyperLogger.getInstance().log(
            HyperLogger.Level.ERROR,
            "${logTag()} - fetchDefaultRemoteConfig() failed $errorSuffix "
        )
        val packageName = appPackageName()
        if (isDebug() && packageName.contains("co.belrabex")) {
            Log.println(Log.ERROR, logTag(), "fetchDefaultRemoteConfig() failed $errorSuffix ")
        }
        // Rethrowing passes every Throwable on to the caller, including coroutine cancellation.
        throw t
    }
}

// Tag is the simple name of the calling class, with anonymous-class suffixes stripped.
@Suppress("NOTHING_TO_INLINE")
private inline fun CoroutineScope.logTag(): String {
    // The function is inlined, so the first frame's class is the caller's. For example, "a.b.Foo"
    // becomes "Foo".
    var tag = Throwable().stackTrace.firstOrNull()?.className?.substringAfterLast('.')
        ?: this.javaClass.canonicalName
        ?: "N/A"
    val matcher = ANON_CLASS_PATTERN.matcher(tag)
    if (matcher.find()) {
        tag = matcher.replaceAll("")
    }
    return tag
}

// Package name of the host application, or an empty string when it cannot be resolved.
private fun appPackageName(): String = runCatching {
    // A missing class or method, or a null result that fails the cast, is caught by runCatching.
    val application = Class.forName("android.app.AppGlobals")
        .getMethod("getInitialApplication")
        .invoke(null) as Application
    application.packageName
}.getOrDefault("")
