/*
 * Sets one string key on a preferences object passed in by the caller.
 */
package app.questions

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

class PreferenceWriter(
    private val prefs: MutablePreferences,
    private val key: Preferences.Key<String>,
    private val value: String
) {
    fun write() {
        // The change is saved only if prefs belongs to a running DataStore edit transaction.
        prefs[key] = value
    }
}
