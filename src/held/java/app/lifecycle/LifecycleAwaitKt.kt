package app.lifecycle

import androidx.lifecycle.B_2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.q_2
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun Lifecycle.awaitStarted() {
    // It returns at once when the lifecycle is already at least STARTED, so no observer is added.
    if (b().isAtLeast(q_2.STARTED)) return
    var observer: B_2? = null
    try {
        suspendCancellableCoroutine<Unit> { cont ->
            observer = StartedObserver(cont)
            a(observer!!)
        }
    } finally {
        // The observer is removed both on resume and on cancellation; it stays null if suspension
        // never registered one.
        observer?.let { c(it) }
    }
}
