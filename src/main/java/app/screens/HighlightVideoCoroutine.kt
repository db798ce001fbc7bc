/*
 * Runs a two-step thumbnail animation for the current video. It writes (Boolean, Int, Boolean)
 * entries keyed by the video's id into VideoThumbnailStore, with delays between the steps. A null
 * player or id ends the call early.
 */
package app.screens

import app.navigation.VideoKycViewModel

import kotlinx.coroutines.delay
import androidx.compose.runtime.MutableState

internal suspend fun highlightVideo(
    viewModel: VideoKycViewModel,
    visibleState: MutableState<Boolean>
) {
    if (!viewModel.videoPlayerVisible.value) {
        // When the player is hidden, visibleState turns false first. The entry then flips from
        // true to false, with 250, after 50 ms.
        visibleState.value = false
        val id = viewModel.videoPlayer.value?.id ?: return

        // Each write copies the current map and replaces it whole. Reading the map again after the
        // delay keeps changes to other ids made in the meantime.
        val upMap = VideoThumbnailStore.getMap().toMutableMap()
        upMap[id] = Triple(true, 0, true)
        VideoThumbnailStore.setMap(upMap)

        delay(50)

        val downMap = VideoThumbnailStore.getMap().toMutableMap()
        downMap[id] = Triple(false, 250, true)
        VideoThumbnailStore.setMap(downMap)
    } else {
        val id = viewModel.videoPlayer.value?.id ?: return
        val map = VideoThumbnailStore.getMap().toMutableMap()
        map[id] = Triple(true, 300, true)
        VideoThumbnailStore.setMap(map)

        delay(300)

        // When the player is shown, visibleState becomes true only after the 300 ms delay.
        visibleState.value = true
        val map2 = VideoThumbnailStore.getMap().toMutableMap()
        map2[id] = Triple(false, 0, true)
        VideoThumbnailStore.setMap(map2)
    }
}
