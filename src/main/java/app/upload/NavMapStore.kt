/*
 * Holds screen objects keyed by string in Compose state, so composables reading getMap recompose
 * when setMap swaps in a new map.
 */
package app.upload

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.renvobex.juleo.models.dataModels.remote.ScreenResponseObject

// Compose runtime state store
object NavMapStore {
    // Holds the navigation map
    val mapState: MutableState<Map<String, ScreenResponseObject>> = mutableStateOf(emptyMap())

    // Accessor and mutator
    fun getMap(): Map<String, ScreenResponseObject> {
        return mapState.value
    }

    /**
     * Takes a LinkedHashMap, so the stored map keeps the caller's insertion order; historyMapState
     * has no accessor here and is set directly.
     */
    fun setMap(map: LinkedHashMap<String, ScreenResponseObject>) {
        mapState.value = map
    }

    val historyMapState: MutableState<Map<String, ScreenResponseObject>> = mutableStateOf(emptyMap())
}
