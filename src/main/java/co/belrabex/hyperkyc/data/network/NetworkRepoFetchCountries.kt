package co.belrabex.hyperkyc.data.network

import android.app.Application
import android.util.Log
import co.belrabex.hyperkyc.data.models.KycCountry
import co.belrabex.hyperkyc.utils.extensions.ANON_CLASS_PATTERN
import co.belrabex.hyperkyc.utils.extensions.isDebug
import co.belrabex.hyperkyc.utils.extensions.isRelease
import co.belrabex.hyperlogger.HyperLogger
import kotlinx.coroutines.CoroutineScope
import java.io.File

/**
 * Failures are logged and then rethrown by getOrThrow, so callers still see the original
 * exception.
 */
private suspend fun CoroutineScope.fetchCountriesInternal(
        cacheDir: File,
        countriesJson: String
): List<KycCountry> = runCatching {
	val message = "fetchCountries() called with cacheDir = $cacheDir, countriesJson = $countriesJson"
	HyperLogger.getInstance().log(HyperLogger.Level.DEBUG, "${logTag()} - $message ")
	// Logcat output only happens in non-release debug builds whose package starts with
	// "co.belrabex"; HyperLogger always gets the message.
	if (!isRelease()) {
		val packageName = appPackageName()
		if (isDebug() && packageName.startsWith("co.belrabex")) {
			Log.println(Log.DEBUG, logTag(), "$message ")
		}
	}
	// A prefetched result is used when present, otherwise the countries are fetched now
	NetworkRepo.prefetchCountriesDeferred?.await()
		?: NetworkRepo.callCountriesFetchAPI(cacheDir = cacheDir, countriesJson = countriesJson)
}.onFailure { error ->
	val detail = error.localizedMessage?.let { "\n$it" } ?: ""
	HyperLogger.getInstance().log(HyperLogger.Level.ERROR, "${logTag()} - fetchCountries() failed $detail ")
	val packageName = appPackageName()
	if (isDebug() && packageName.startsWith("co.belrabex")) {
		Log.println(Log.ERROR, logTag(), "fetchCountries() failed $detail")
	}
}.getOrThrow()

// Simple name of the calling class (or of the scope's class), without anonymous-class suffixes
@Suppress("NOTHING_TO_INLINE")
private inline fun CoroutineScope.logTag(): String {
	// The tag comes from the stack frame where this inline function is expanded; the scope's class
	// name is used only when no frame is available.
	var tag = Throwable().stackTrace.firstOrNull()?.className?.substringAfterLast('.')
		?: javaClass.canonicalName
		?: "N/A"
	val matcher = ANON_CLASS_PATTERN.matcher(tag)
	if (matcher.find()) {
		tag = matcher.replaceAll("")
	}
	return tag
}

// Package name of the running application, or an empty string when it cannot be looked up
private fun appPackageName(): String =
	runCatching {
		// AppGlobals is reached by reflection, and any lookup or cast failure yields an empty
		// name, so the logcat check fails.
		val application = Class.forName("android.app.AppGlobals")
			.getMethod("getInitialApplication")
			.invoke(null)
		(application as Application).packageName
	}.getOrDefault("")
