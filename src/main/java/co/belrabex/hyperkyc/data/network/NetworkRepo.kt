package co.belrabex.hyperkyc.data.network

import android.content.Context
import co.belrabex.hyperkyc.core.hv.models.HSDefaultRemoteConfig
import co.belrabex.hyperkyc.core.hv.models.HSRemoteConfig
import co.belrabex.hyperkyc.core.hv.models.HSUIConfig
import co.belrabex.hyperkyc.data.models.KycCountry
import co.belrabex.hyperkyc.data.models.WorkflowConfig
import co.belrabex.hyperkyc.utils.extensions.logDebug
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Fetches the SDK's configs from its config server ([baseUrl]). A prefetch stores its deferred
 * here, so a later fetch awaits the same call instead of starting another.
 */
object NetworkRepo : CoroutineScope {

    override val coroutineContext = SupervisorJob() + Dispatchers.IO

    /** Root of the config server; every config is fetched relative to it. */
    var baseUrl: String = "https://kyc.belrabex.co/"

    private val client = OkHttpClient()
    private val gson = Gson()

    var prefetchCountriesDeferred: Deferred<List<KycCountry>?>? = null
    var prefetchRemoteConfigDeferred: Deferred<HSRemoteConfig?>? = null
    var prefetchDefaultRemoteConfigDeferred: Deferred<HSDefaultRemoteConfig?>? = null
    var prefetchWorkflowConfigDeferred: Deferred<WorkflowConfig?>? = null
    var prefetchTextConfigDeferred: Deferred<Map<String, Map<String, Any>>?>? = null
    var prefetchUIConfigDeferred: Deferred<HSUIConfig?>? = null

    // GETs the path below baseUrl; a non-2xx answer fails the call.
    private suspend fun get(path: String): String = withContext(Dispatchers.IO) {
        val request = Request.Builder().url(baseUrl.trimEnd('/') + "/" + path).build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("GET $path failed: ${response.code}")
            response.body?.string() ?: ""
        }
    }

    // The cached copy of a path is used while younger than maxAgeSeconds, else it is fetched again.
    private suspend fun getCached(path: String, cacheDir: File, maxAgeSeconds: Int): String {
        val cacheFile = File(cacheDir, "hk_" + path.replace('/', '_'))
        if (cacheFile.exists() && System.currentTimeMillis() - cacheFile.lastModified() < maxAgeSeconds * 1000L) {
            return cacheFile.readText()
        }
        return get(path).also { json -> runCatching { cacheFile.writeText(json) } }
    }

    suspend fun callCountriesFetchAPI(cacheDir: File, countriesJson: String = ""): List<KycCountry> {
        logDebug("callCountriesFetchAPI() called with cacheDir = $cacheDir")
        val json = countriesJson.ifBlank { getCached("countries.json", cacheDir, 24 * 60 * 60) }
        return gson.fromJson(json, object : TypeToken<List<KycCountry>>() {}.type)
    }

    suspend fun callRemoteConfigFetchAPI(appId: String, cacheDir: File): HSRemoteConfig? {
        logDebug("callRemoteConfigFetchAPI() called with appId = $appId")
        return gson.fromJson(getCached("config/$appId/remote-config.json", cacheDir, 60 * 60), HSRemoteConfig::class.java)
    }

    suspend fun callDefaultRemoteConfigFetchAPI(cacheDir: File, defaultRemoteConfigJson: String = ""): HSDefaultRemoteConfig? {
        logDebug("callDefaultRemoteConfigFetchAPI() called with cacheDir = $cacheDir")
        val json = defaultRemoteConfigJson.ifBlank { getCached("config/default-remote-config.json", cacheDir, 60 * 60) }
        return gson.fromJson(json, HSDefaultRemoteConfig::class.java)
    }

    suspend fun callWorkflowConfigFetchAPI(appId: String, workflowId: String, cacheDir: File, expirySeconds: Int): WorkflowConfig? {
        logDebug("callWorkflowConfigFetchAPI() called with appId = $appId, workflowId = $workflowId")
        return gson.fromJson(getCached("workflows/$appId/$workflowId.json", cacheDir, expirySeconds), WorkflowConfig::class.java)
    }

    suspend fun callTextConfigFetchAPI(appId: String, languageCode: String, workflowId: String, cacheDir: File): Map<String, Map<String, Any>>? {
        logDebug("callTextConfigFetchAPI() called with appId = $appId, languageCode = $languageCode")
        val json = getCached("text/$appId/$workflowId/$languageCode.json", cacheDir, 60 * 60)
        return gson.fromJson(json, object : TypeToken<Map<String, Map<String, Any>>>() {}.type)
    }

    suspend fun callUIConfigFetchAPI(appId: String, cacheDir: File, workflowId: String): HSUIConfig? {
        logDebug("callUIConfigFetchAPI() called with appId = $appId, workflowId = $workflowId")
        return gson.fromJson(getCached("ui/$appId/$workflowId.json", cacheDir, 60 * 60), HSUIConfig::class.java)
    }

    // Prefetches give null instead of failing, so a failed prefetch only means a fetch later.
    suspend fun prefetchCountries(cacheDir: File): List<KycCountry>? =
        runCatching { callCountriesFetchAPI(cacheDir) }.getOrNull()

    suspend fun prefetchRemoteConfig(appId: String, cacheDir: File): HSRemoteConfig? =
        runCatching { callRemoteConfigFetchAPI(appId, cacheDir) }.getOrNull()

    suspend fun prefetchTextConfig(appId: String, languageCode: String, workflowId: String, cacheDir: File): Map<String, Map<String, Any>>? =
        runCatching { callTextConfigFetchAPI(appId, languageCode, workflowId, cacheDir) }.getOrNull()

    suspend fun prefetchUIColorConfig(appId: String, cacheDir: File, workflowId: String): HSUIConfig? =
        runCatching { callUIConfigFetchAPI(appId, cacheDir, workflowId) }.getOrNull()

    /**
     * Keeps the web SDK script in the app's cache, so a web-core flow starts without fetching it.
     */
    suspend fun prefetchWebSDK(context: Context, shouldPreLoadWebSDK: Boolean) {
        if (!shouldPreLoadWebSDK) return
        runCatching { getCached("websdk/hyperkyc-web.js", context.applicationContext.cacheDir, 24 * 60 * 60) }
    }

    fun resetPrefetchDataAndRawConfigJSONs() {
        prefetchCountriesDeferred = null
        prefetchRemoteConfigDeferred = null
        prefetchDefaultRemoteConfigDeferred = null
        prefetchWorkflowConfigDeferred = null
        prefetchTextConfigDeferred = null
        prefetchUIConfigDeferred = null
    }
}
