package app.location

import android.content.Context
import app.ui.AppContextHolder

/**
 * Session values ("KEY_ACCESS_TOKEN", "KEY_REFRESH_TOKEN") kept in the "default_prefs"
 * preferences beside the other app settings.
 */
object AnalyticsTracker {

    private val prefs
        get() = AppContextHolder.getInstance().applicationContext
            .getSharedPreferences("default_prefs", Context.MODE_PRIVATE)

    fun getPreference(key: String): String? = prefs.getString(key, null)

    /**
     * commit, not apply, so a token stored by one request is read by the next one at once.
     */
    fun setPreference(key: String, value: String?) {
        prefs.edit().putString(key, value).commit()
    }

    /**
     * Forgets the stored tokens after log-out or account deletion, so the next start shows the
     * walkthrough.
     */
    fun clearSession() {
        prefs.edit().remove("KEY_ACCESS_TOKEN").remove("KEY_REFRESH_TOKEN").commit()
    }
}
