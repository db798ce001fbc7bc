package app.notify

import android.util.Log
import app.location.AnalyticsTracker
import app.network.AuthInterceptor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object TokenRefresher {

    /**
     * Refreshes the session while [token] is still the stored access token. A failed refresh keeps
     * the stored tokens; the next request's 401 then tries again through AuthInterceptor.
     */
    suspend fun refresh(token: String) = withContext(Dispatchers.IO) {
        if (AnalyticsTracker.getPreference("KEY_ACCESS_TOKEN") != token) return@withContext
        try {
            AnalyticsTracker.setPreference("KEY_ACCESS_TOKEN", AuthInterceptor().refreshAccessToken())
        } catch (e: Exception) {
            Log.e("TokenRefresher", "Unable to refresh the session: ${e.message}")
        }
    }
}
