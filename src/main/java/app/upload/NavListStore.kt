/*
 * Keeps a string list in Compose state, so readers of getList recompose when setList replaces it;
 * lastKey is a plain field that is not observed.
 */
package app.upload

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

// Manages the navigation list store
object NavListStore {
    private val listState: MutableState<List<String>> = mutableStateOf(emptyList())
    var lastKey: String? = null
    fun getList(): List<String> {
        return listState.value
    }
    fun setList(list: List<String>) {
        listState.value = list
    }
}
