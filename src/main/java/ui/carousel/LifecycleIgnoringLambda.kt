package ui.carousel

import androidx.lifecycle.Lifecycle

/** A callback that ignores the [Lifecycle.Event] it receives. */
object LifecycleIgnoringLambda : (Lifecycle.Event) -> Unit {
    /**
     * Used where a lifecycle callback is required but no reaction is needed.
     */
    override fun invoke(it: Lifecycle.Event) {}
}
