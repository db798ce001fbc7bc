/*
 * Saves one piece of state at a time as a JSON file in `dir` and reads it back once. It holds
 * either a response, a bridge exception, another throwable or a UI config. Every store empties the
 * directory before writing, so `retrieveState` can take the single file it finds. The file name
 * decides the class it is read back as. Each read deletes the file, and a stored throwable is
 * rethrown rather than returned.
 */
package co.belrabex.hyperkyc.utils

import co.belrabex.hyperkyc.core.hv.HSBridgeException
import co.belrabex.hyperkyc.core.hv.models.HSUIConfig
import co.belrabex.hyperkyc.utils.extensions.log
import co.belrabex.hyperkyc.utils.extensions.onIO
import co.belrabex.hypersnapsdk.objects.HVError
import co.belrabex.hypersnapsdk.objects.HVResponse
import com.google.gson.Gson
import java.io.File

internal class HSStateHandler(@JvmField internal val dir: File) {

    var isActivityRecreated = false

    @PublishedApi
    internal val gson = Gson()

    internal inline fun <reified T : Any> storeState(data: T, shouldStore: Boolean) {

        if (!shouldStore) return

        // The runtime class is used for bridge exceptions so that Gson writes their own fields
        // even when T is a supertype such as Throwable.
        val jsonData = gson.toJson(data, if (data is HSBridgeException) HSBridgeException::class.java else T::class.java)

        // These file names are matched again in `retrieveState` to pick the class to read the JSON
        // back into.
        val file = when (data) {
            is HSBridgeException -> File(dir, "hs_bridge_exception_state.json")
            is Throwable -> File(dir, "hs_exception_state.json")
            else -> File(dir, "hs_res_state.json")
        }

        log("storeState() called for ${T::class.java.canonicalName}")

        runCatching {
            // Clearing first keeps only one file in the directory, which also discards any saved
            // UI config.
            deleteStateDir()
            file.writeText(jsonData)
        }
            .onFailure { error ->
                log("failed saving ${T::class.java.canonicalName} state json to file", error)
            }
    }

    /**
     * For example, after an `HSBridgeException` is stored, `retrieveState<HVResponse>()` throws
     * that exception instead of returning a response.
     */
    internal inline fun <reified T : Any> retrieveState(): T {

        val stateAvailable = dir.listFiles()?.isNotEmpty() == true

        if (stateAvailable) {
            // Only the first entry is read, which depends on each store leaving a single file.
            val filePointer: File? = dir.listFiles()?.get(0)

            if (filePointer != null && filePointer.exists()) {

                val desiredClass: Class<out Any> =
                    when (filePointer.name) {
                        "hs_bridge_exception_state.json" -> HSBridgeException::class.java
                        "hs_exception_state.json" -> Throwable::class.java
                        else -> T::class.java
                    }

                log("retrieveState() called for ${desiredClass.canonicalName}")
                var dataValue: Any? = null
                runCatching {
                    val stateJson = filePointer.readText()
                    dataValue = gson.fromJson(stateJson, desiredClass)
                    deleteStateDir()
                    // A throwable is not thrown here because `runCatching` would catch it; it is
                    // rethrown below instead.
                    if (dataValue !is Throwable) {
                        return dataValue as T
                    }
                }.onFailure { error ->
                    log(
                        "unable to retrieve ${desiredClass?.canonicalName} state json from file",
                        error
                    )
                }
                // a stored exception is rethrown instead of being returned
                if (dataValue != null && dataValue is Throwable) {
                    throw dataValue as Throwable
                }
            }
        }

        // Reached when the directory is missing or empty, or when the file could not be read or
        // parsed.
        throw HSBridgeException(
            HVError(
                117,
                "Workflow ended because of low memory"
            ), HVResponse()
        )
    }

    @PublishedApi
    internal fun deleteStateDir() {
        if (dir.exists()) {
            dir.listFiles()?.forEach {
                it.delete()
            }
        }
    }

    /**
     * Shares the directory with response state, so saving a config wipes any stored response or
     * exception.
     */
    internal suspend fun storeUIConfig(config: HSUIConfig) = onIO {

        val jsonData = gson.toJson(config, HSUIConfig::class.java)
        val file = File(dir, "hk_ui_config.json")

        log("storeUIConfig() called")

        runCatching {
            deleteStateDir()
            file.writeText(jsonData)
        }.onFailure { error ->
            log("failed saving UI config to file", error)
        }
    }


    internal suspend fun retrieveUIConfig(): HSUIConfig {

        return onIO {
            val file = File(dir, "hk_ui_config.json")

            if (!file.exists()) {
                throw Exception("UI config file not found")
            }

            log("retrieveUIConfig() called")

            runCatching {
                val stateJson = file.readText()
                val dataValue = gson.fromJson(stateJson, HSUIConfig::class.java)
                // Deleting after the read makes the config readable only once.
                deleteStateDir()
                return@runCatching dataValue
            }.onFailure {
                log("unable to retrieve UI config from file", it)
            }.getOrElse {
                // Any read or parse failure becomes this generic exception; the missing-file case
                // is thrown earlier, outside `runCatching`.
                throw Exception("Unable to retrieve UI config from file")
            }
        }
    }
}
