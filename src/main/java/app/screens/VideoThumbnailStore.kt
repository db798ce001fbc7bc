package app.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Per video id, the highlight state of its thumbnail while the player opens or closes:
 * (highlighted, animation duration in ms, visible). Writers copy the whole map, change one entry
 * and store it back, so Compose readers of mapState recompose on every change.
 */
object VideoThumbnailStore {
    val mapState: MutableState<Map<String?, Triple<Boolean, Int, Boolean>>> = mutableStateOf(emptyMap())

    fun getMap(): Map<String?, Triple<Boolean, Int, Boolean>> = mapState.value

    fun setMap(map: Map<String?, Triple<Boolean, Int, Boolean>>) {
        mapState.value = map
    }
}
