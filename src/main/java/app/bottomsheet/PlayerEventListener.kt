package app.bottomsheet

import androidx.compose.runtime.MutableState
import androidx.media3.common.Player

// Player listener that copies duration, position, playing flag and playback state into the states and reports the position.
internal class PlayerEventListener(
	private val onProgress: (Long) -> Unit,
	private val durationState: MutableState<Long>,
	private val positionState: MutableState<Long>,
	private val isPlayingState: MutableState<Boolean>,
	private val playbackStateHolder: MutableState<Int?>,
) : Player.Listener {

	override fun onEvents(player: Player, events: Player.Events) {
		// Duration and position are clamped to zero because the player can report a negative value
		// while unknown.
		durationState.value = player.duration.coerceAtLeast(0L)
		positionState.value = player.currentPosition.coerceAtLeast(0L)
		isPlayingState.value = player.isPlaying
		playbackStateHolder.value = player.playbackState
		// Reports the clamped position in milliseconds, not a percentage.
		onProgress(positionState.value)
	}
}
