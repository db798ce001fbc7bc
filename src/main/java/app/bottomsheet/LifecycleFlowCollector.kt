package app.bottomsheet

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.eventFlow
import androidx.media3.common.Player

// Collects the lifecycle events of the owner and passes them on to the player.
internal class LifecycleFlowCollector(
    private val lifecycleOwner: LifecycleOwner,
    private val collector: Player,
) {
    suspend fun collect() {
        val controller = lifecycleOwner.lifecycle
		val flow = controller.eventFlow
        // Suspends for as long as the calling coroutine lives; cancel that coroutine to stop
        // forwarding events.
        flow.collect { event ->
            when (event) {
                Lifecycle.Event.ON_PAUSE -> collector.pause()
                // Resuming always restarts playback, even if it was paused before the pause event.
                Lifecycle.Event.ON_RESUME -> collector.play()
                else -> Unit
            }
        }
    }
}
