/*
 * Runs prefetch jobs in the receiver scope, suspends until they finish, then applies any UI config
 * it got. With preLoadAll set, five config fetches and a web SDK preload run concurrently and are
 * awaited together; otherwise only the UI config is fetched. Each config Deferred is stored on
 * NetworkRepo rather than kept local.
 */
package co.belrabex.hyperkyc.data.network

import android.content.Context
import co.belrabex.hyperkyc.core.hv.models.HSUIConfig
import co.belrabex.hyperkyc.core.hv.setUIConfig
import co.belrabex.hyperkyc.utils.extensions.onUI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal suspend fun CoroutineScope.prefetchTasks(
    preLoadAll: Boolean,
    context: Context,
    appId: String,
    workflowId: String,
    languageCode: String,
    shouldPreLoadWebSDK: Boolean,
) {
    if (preLoadAll) {
        val cacheDir = context.applicationContext.cacheDir
        NetworkRepo.prefetchCountriesDeferred = async { NetworkRepo.prefetchCountries(cacheDir) }
        NetworkRepo.prefetchRemoteConfigDeferred = async { NetworkRepo.prefetchRemoteConfig(appId, cacheDir) }
        NetworkRepo.prefetchWorkflowConfigDeferred = async {
            NetworkRepo.prefetchWorkflowConfig(
                appId,
                workflowId,
                cacheDir
            )
        }
        NetworkRepo.prefetchTextConfigDeferred = async {
            NetworkRepo.prefetchTextConfig(
                appId,
                languageCode,
                workflowId,
                cacheDir
            )
        }
        NetworkRepo.prefetchUIConfigDeferred = async {
            NetworkRepo.prefetchUIColorConfig(
                appId,
                context.applicationContext.cacheDir,
                workflowId
            )
        }
        val prefetchWebSDKDeferred = async {
            onUI {
                NetworkRepo.prefetchWebSDK(context, shouldPreLoadWebSDK)
            }
        }
        // awaitAll returns results in argument order, so the UI config is at index 4 and
        // reordering this list breaks the cast below. If any one fetch fails, awaitAll rethrows
        // that failure and the UI config is never applied.
        awaitAll(
            NetworkRepo.prefetchCountriesDeferred!!,
            NetworkRepo.prefetchRemoteConfigDeferred!!,
            NetworkRepo.prefetchWorkflowConfigDeferred!!,
            NetworkRepo.prefetchTextConfigDeferred!!,
            NetworkRepo.prefetchUIConfigDeferred!!,
            prefetchWebSDKDeferred
        ).let { responses ->
            // index 4 holds the UI config result
            if (responses[4] != null) {
                // The cast is needed because the list mixes result types; a null result leaves the
                // UI config unset.
                setUIConfig(context, responses[4] as HSUIConfig)
            }
        }
    } else {
        NetworkRepo.prefetchUIConfigDeferred = async {
            NetworkRepo.prefetchUIColorConfig(
                appId,
                context.applicationContext.cacheDir,
                workflowId
            )
        }
        // Suspends on the fetch just started; a null result skips setUIConfig.
        NetworkRepo.prefetchUIConfigDeferred?.let { deferred ->
            deferred.await()?.let {
                setUIConfig(context, it)
            }
        }
    }
}
