package app.notify

import android.content.Context
import android.util.Log
import app.location.AnalyticsTracker
import app.remote.calls.UserRepository
import app.ui.AppContextHolder
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object FcmTokenSubmitter {

    /**
     * Submits the FCM token. A null or empty access token is read from the stored
     * "KEY_ACCESS_TOKEN" value, a null or empty FCM token from the default preferences.
     * Nothing is submitted if either token is still empty.
     *
     * @param fcmToken the fcmToken (optional)
     * @param accessToken the accessToken (optional)
     */
    suspend fun submitFcmToken(fcmToken: String? = null, accessToken: String? = null) {
        // An empty access token counts as absent, so the stored "KEY_ACCESS_TOKEN" value is used
        // in its place.
        val access = accessToken.takeIf { !it.isNullOrEmpty() } ?: AnalyticsTracker.getPreference("KEY_ACCESS_TOKEN")
        val token = fcmToken.takeIf { !it.isNullOrEmpty() } ?: AppContextHolder.getInstance().getSharedPreferences("default_prefs", Context.MODE_PRIVATE).getString("FCM_TOKEN", "") as String
        // Both tokens are required; if either is still empty, this only logs and returns without
        // making a request.
        if (token.isNullOrEmpty() || access.isNullOrEmpty()) {
            Log.e("fcm utils", "Unable to submitFCM. Token is nullOrEmpty.")
            return
        }
        val actionQueue = UserRepository()
        // The submit runs on Dispatchers.Default, and this function suspends until it returns.
        val result = withContext(Dispatchers.Default) { actionQueue.submitFcmToken(token) }
        if (result is JuleoResult.Success || result is JuleoResult.Error){
            return
        }
    }
}
