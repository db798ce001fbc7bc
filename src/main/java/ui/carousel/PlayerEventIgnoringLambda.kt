package ui.carousel

import androidx.media3.common.Player

/** A callback that ignores the [Player.Events] it receives. */
object PlayerEventIgnoringLambda : (Player.Events) -> Unit {
    /**
     * Used where a player event callback is required but no reaction is needed.
     */
    override fun invoke(it: Player.Events) {}
}
