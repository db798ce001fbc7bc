package app.bottomsheet

import android.content.Context
import android.view.View
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

// Player handlers: one builds the player view, one toggles play/pause on tap and one seeks to the slider value.
internal class PlayerActionHandler(
	private val player: Player,
) {
	val setupPlayerView: (Context) -> View = { context ->
		PlayerView(context).apply {
			this.player = this@PlayerActionHandler.player
			// Built-in controls are off so taps reach the custom play/pause handler.
			this.useController = false
			this.setShutterBackgroundColor(Color.Black.toArgb())
			// Keeps the last frame shown after a player reset instead of clearing to the black
			// shutter.
			this.setKeepContentOnPlayerReset(true)
			this.setShowBuffering(PlayerView.SHOW_BUFFERING_NEVER)
		}
	}

	/**
	 * The tap offset is ignored; any tap toggles.
	 */
	val onTogglePlayPause: (Offset) -> Unit = {
		if (player.isPlaying) {
            player.setPlayWhenReady(false)
		} else {
            player.setPlayWhenReady(true)
		}
	}

	/**
	 * The slider value is truncated to a whole number before seeking.
	 */
	val onSeekTo: (Float) -> Unit = { value ->
		player.seekTo(value.toLong())
	}
}
