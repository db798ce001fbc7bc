package app.bottomsheet

import android.content.Context
import android.view.View
import app.dispatch.SliderEvent
import app.player.PlayerControls
import app.player.PlayerHolder
import app.player.PlayerSurfaceView
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

// Player handlers: one builds the player view, one toggles play/pause on tap and one seeks to the slider value.
internal class PlayerActionHandler(
	private val player: PlayerHolder,
) {
	val setupPlayerView: (Context) -> View = { context ->
		PlayerSurfaceView(context).apply {
			this.setPlayer(player)
			// Built-in controls are off so taps reach the custom play/pause handler.
			this.useController = false
			this.setShutterBackgroundColor(Color.Black.toArgb())
			// Keeps the last frame shown after a player reset instead of clearing to the black
			// shutter.
			this.setKeepContentOnPlayerReset(true)
			this.setShowBuffering(0)
		}
	}

	/**
	 * The tap offset is ignored; any tap toggles.
	 */
	val onTogglePlayPause: (Offset) -> Unit = {
        player as PlayerControls
		if (player.isPlaying) {
            player.setPlayWhenReady(false)
		} else {
            player.setPlayWhenReady(true)
		}
	}

	/**
	 * The slider value is truncated to a whole number before seeking.
	 */
	val onSeekTo: (SliderEvent) -> Unit = { event ->
        player as PlayerControls
		player.seek(5, event.value.toLong())
	}
}
