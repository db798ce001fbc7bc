package ui.carousel

import androidx.lifecycle.p_2

/** A callback that ignores the [p_2] it receives. */
object LifecycleIgnoringLambda : (p_2) -> Unit {
    /**
     * Used where a lifecycle callback is required but no reaction is needed.
     */
    override fun invoke(it: p_2) {}
}
