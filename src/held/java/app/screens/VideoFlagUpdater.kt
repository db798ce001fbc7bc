package app.screens

import androidx.compose.runtime.MutableState
import app.upload.NavMapStore
import app.navigation.ScreenViewModel8
import kotlinx.coroutines.delay

/**
 * VideoFlagUpdater
 * Updates the current video's entry in the NavMapStore and the player visibility,
 * depending on whether the video screen is visible.
 */
suspend fun VideoFlagUpdater(
    sharedViewModel: ScreenViewModel8,
    isVideoPlayerVisible: MutableState<Boolean>
) {
    // When the video screen is hidden, the player is hidden at once. The entry is then marked
    // (true, 0), and after 50 ms it is marked (false, 250).
    if (!sharedViewModel.isVideoScreenVisible.value) {
        isVideoPlayerVisible.value = false
        // With no current video or no id, the map is left untouched, though the player has already
        // been hidden.
        val video = sharedViewModel.mCartCount.value ?: return
        val id = video.id ?: return
        // The map is copied and set back whole, and it is re-read after each delay so that entries
        // changed meanwhile are kept.
        val newMap = NavMapStore.getMap().toMutableMap()
        newMap[id] = Triple(true, 0, true)
        NavMapStore.setMap(newMap)
        delay(50)
        val nextMap = NavMapStore.getMap().toMutableMap()
        nextMap[id] = Triple(false, 250, true)
        NavMapStore.setMap(nextMap)
        return
    }

    // With no current video or no id, the function returns before the player is shown.
    val currVideo = sharedViewModel.mCartCount.value ?: return
    val currId = currVideo.id ?: return
    val currentMap = NavMapStore.getMap().toMutableMap()
    currentMap[currId] = Triple(true, 300, true)
    NavMapStore.setMap(currentMap)
    // The player becomes visible only after this 300 ms wait, which matches the 300 stored in the
    // entry just above.
    delay(300)
    isVideoPlayerVisible.value = true
    val updatedMap = NavMapStore.getMap().toMutableMap()
    updatedMap[currId] = Triple(false, 0, true)
    NavMapStore.setMap(updatedMap)
}
