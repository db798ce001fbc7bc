package ui.carousel

import E2.O_2

/** A callback that ignores the [O_2] it receives. */
object PlayerEventIgnoringLambda : (O_2) -> Unit {
    /**
     * Used where a player event callback is required but no reaction is needed.
     */
    override fun invoke(it: O_2) {}
}
