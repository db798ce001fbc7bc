/*
 * Coroutine body that updates the VideoThumbnailStore entry for the current video, and a
 * visibility flag, according to whether the player is visible. Each path writes two entries for
 * the video id with a delay between them: (true, 0, true) then (false, 250, true) after 50 ms, or
 * (true, 300, true) then (false, 0, true) after 300 ms.
 */
package app.screens

import androidx.compose.runtime.MutableState
import app.navigation.RapidFireViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class ItemHighlightCoroutine(
    val viewModel: RapidFireViewModel,
    val visibilityState: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!viewModel.videoPlayerVisible.value) {
            // The hidden path clears the flag before the id check, so it is cleared even with no
            // video. The visible path leaves the flag unchanged when there is no id.
            visibilityState.value = false
            val videoId = viewModel.videoPlayerModel.value?.id ?: return
            // Each write copies the whole map, changes one entry and replaces the map, so other
            // videos' entries are kept.
            VideoThumbnailStore.setMap(VideoThumbnailStore.getMap().toMutableMap().apply {
                this[videoId] = Triple(true, 0, true)
            })
            delay(50L)
            VideoThumbnailStore.setMap(VideoThumbnailStore.getMap().toMutableMap().apply {
                this[videoId] = Triple(false, 250, true)
            })
        } else {
            val videoId = viewModel.videoPlayerModel.value?.id ?: return
            VideoThumbnailStore.setMap(VideoThumbnailStore.getMap().toMutableMap().apply {
                this[videoId] = Triple(true, 300, true)
            })
            delay(300L)
            visibilityState.value = true
            VideoThumbnailStore.setMap(VideoThumbnailStore.getMap().toMutableMap().apply {
                this[videoId] = Triple(false, 0, true)
            })
        }
    }
}
