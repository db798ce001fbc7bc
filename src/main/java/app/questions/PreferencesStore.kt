/*
 * Declares the app-wide preferences DataStore as a Context extension with a single shared instance
 * per process.
 */
package app.questions

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "preferences_data_store")
