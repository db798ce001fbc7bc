/*
 * Makes a two-step update to the current video's entry in VideoThumbnailStore, timed against the
 * local player-visibility flag. When the shared view model reports the player hidden, the flag
 * drops at once and the entry is written twice, 50 ms apart. When the player is shown, the first
 * write happens, then after 300 ms the flag rises and the second write follows. A missing model or
 * id ends the work early.
 */
package app.screens

import androidx.compose.runtime.MutableState

import app.navigation.RapidFireViewModel
import kotlinx.coroutines.delay

/**
 * VideoFlagUpdater
 * Updates the current video's entry in the VideoThumbnailStore and the player visibility,
 * depending on whether the video screen is visible.
 */
suspend fun VideoFlagUpdater(
    sharedViewModel: RapidFireViewModel,
    isVideoPlayerVisible: MutableState<Boolean>
) {
    if (!sharedViewModel.videoPlayerVisible.value) {
        isVideoPlayerVisible.value = false
        val video = sharedViewModel.videoPlayerModel.value ?: return
        val id = video.id ?: return
        // Each write copies the store's latest map, so entries for other videos changed during the
        // delay are kept.
        val newMap = VideoThumbnailStore.getMap().toMutableMap()
        newMap[id] = Triple(true, 0, true)
        VideoThumbnailStore.setMap(newMap)
        delay(50)
        val nextMap = VideoThumbnailStore.getMap().toMutableMap()
        nextMap[id] = Triple(false, 250, true)
        VideoThumbnailStore.setMap(nextMap)
        return
    }

    val currVideo = sharedViewModel.videoPlayerModel.value ?: return
    val currId = currVideo.id ?: return
    val currentMap = VideoThumbnailStore.getMap().toMutableMap()
    currentMap[currId] = Triple(true, 300, true)
    VideoThumbnailStore.setMap(currentMap)
    delay(300)
    isVideoPlayerVisible.value = true
    val updatedMap = VideoThumbnailStore.getMap().toMutableMap()
    updatedMap[currId] = Triple(false, 0, true)
    VideoThumbnailStore.setMap(updatedMap)
}
