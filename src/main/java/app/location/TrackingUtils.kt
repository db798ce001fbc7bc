package app.location

import android.util.Log
import com.appsflyer.AppsFlyerLib
import com.renvobex.juleo.JuleoApplication
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.models.dataModels.remote.TrackingDataModel
import io.sentry.Sentry
import org.json.JSONObject

/**
 * Where the tracking data of every response, screen config and click action goes.
 */
object TrackingUtils {
    private const val TAG = "TrackingUtils"

    /**
     * Forwards each entry's events to AppsFlyer. A null list, null entries and entries without
     * event names send nothing.
     */
    fun track(trackingData: List<TrackingDataModel?>?) {
        val events = appsFlyerEvents(trackingData)
        if (events.isEmpty()) return
        val context = JuleoApplication.instance
        for ((name, values) in events) {
            AppsFlyerLib.getInstance().logEvent(context, name, values)
        }
    }

    /**
     * The AppsFlyer events an entry list stands for: every name in an entry's comma-separated
     * eventNames, each with that entry's appsFlyerEventData (a JSON object) as its values. Data
     * that is missing or not a JSON object gives empty values.
     */
    fun appsFlyerEvents(trackingData: List<TrackingDataModel?>?): List<Pair<String, Map<String, Any>>> {
        val events = mutableListOf<Pair<String, Map<String, Any>>>()
        trackingData?.forEach { data ->
            val names = data?.eventNames?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() }
            if (names.isNullOrEmpty()) return@forEach
            val values = eventValues(data.appsFlyerEventData)
            names.forEach { events.add(it to values) }
        }
        return events
    }

    private fun eventValues(json: String?): Map<String, Any> {
        if (json.isNullOrBlank()) return emptyMap()
        return try {
            val obj = JSONObject(json)
            obj.keys().asSequence().associateWith { obj.get(it) }
        } catch (e: Exception) {
            Log.e(TAG, "Bad apps_flyer_event_data: ${e.message}")
            emptyMap()
        }
    }

    /**
     * Reports a failed call (or any failure described by [url]) to Sentry: the exception when the
     * error carries one, otherwise a message with the url, code and message.
     */
    fun trackError(url: String?, error: JuleoResult<*>?) {
        val failure = error as? JuleoResult.Error
        val message = "$url failed: code=${failure?.errorCode} message=${failure?.errorMessage}"
        Log.e(TAG, message, failure?.exception)
        val exception = failure?.exception
        if (exception != null) {
            Sentry.captureException(exception)
        } else {
            Sentry.captureMessage(message)
        }
    }
}
