package app.bottomsheet

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.media3.common.Player

// Toggles play/pause when the player view is tapped.
internal class PlayerViewSetup(
    private val player: Player,
) {
	/**
	 * Each tap toggles playback; the handler is built fresh for every gesture scope.
	 */
	suspend fun PointerInputScope.run() {
		detectTapGestures(onTap = PlayerActionHandler(player).onTogglePlayPause)
	}
}
