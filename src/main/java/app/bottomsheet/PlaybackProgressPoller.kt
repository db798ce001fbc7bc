package app.bottomsheet

import androidx.compose.runtime.MutableState
import androidx.media3.common.Player
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// While playing, polls position and duration every 50 ms and reports the progress in percent.
internal class PlaybackProgressPoller(
    private val player: Player,
    private val onProgress: (Long) -> Unit,
    private val isPlayingState: MutableState<Boolean>,
    private val positionState: MutableState<Long>,
    private val progressState: MutableState<Long>,
) {
    suspend fun run(scope: CoroutineScope) {
        // Stops as soon as playback stops; it must be started again when playing resumes.
        while (scope.isActive && isPlayingState.value) {
            positionState.value = player.currentPosition.coerceAtLeast(0L)
            // Integer percent: position 1500 of duration 6000 gives 25. A zero or unknown
            // duration is skipped until it becomes known.
            val duration = player.duration
            if (duration > 0L) {
                progressState.value = positionState.value * 100 / duration
                onProgress(progressState.value)
            }
            // Roughly twenty updates a second.
            delay(50L)
        }
	}
}
