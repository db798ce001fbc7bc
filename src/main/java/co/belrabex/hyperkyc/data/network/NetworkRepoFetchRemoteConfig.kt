package co.belrabex.hyperkyc.data.network

import co.belrabex.hyperkyc.core.hv.models.HSRemoteConfig
import co.belrabex.hyperkyc.utils.extensions.logDebug
import co.belrabex.hyperkyc.utils.extensions.logError
import java.io.File

// Uses the prefetched config when available, otherwise fetches it; failures are logged and rethrown.
internal suspend fun NetworkRepo.fetchRemoteConfig(
    appId: String,
    cacheDir: File
): HSRemoteConfig? =
    runCatching {
        logDebug("fetchRemoteConfig() called with appId = $appId, cacheDir = $cacheDir")
        // A null prefetch result, or no prefetch at all, falls through to a fresh fetch; an
        // exception from await() is not caught here and fails the call.
        prefetchRemoteConfigDeferred?.await() ?: callRemoteConfigFetchAPI(appId, cacheDir)
    }.onFailure {
        // Logging happens before getOrThrow, so each failure is recorded once and still reaches
        // the caller.
        logError("fetchRemoteConfig() failed ", it)
    }.getOrThrow()
