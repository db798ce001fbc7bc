/*
 * Listens to a media player for a carousel page: the first rendered frame sets readyState to true,
 * and playback errors go to errorHandler.
 */
package ui.carousel

import androidx.compose.runtime.MutableState
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player

class PagerPlayerListener(private val readyState: MutableState<Boolean>
                                  ,private val errorHandler : (PlaybackException)-> Unit) : Player.Listener {
    override fun onEvents(player: Player ,events: Player.Events) {
        // Events are not handled here.
    }

    override fun onRenderedFirstFrame() {
        // This listener only ever sets true, and nothing here resets it.
        readyState.value = true
    }

    override fun onPlayerError(error: PlaybackException) {
        errorHandler(error)
    }
}
