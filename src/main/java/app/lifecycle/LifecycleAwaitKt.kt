/*
 * Suspends until the lifecycle is at least STARTED, returning at once if it already is. An
 * observer given the continuation resumes the wait and is removed afterwards, even on
 * cancellation.
 */
package app.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun Lifecycle.awaitStarted() {
    if (currentState.isAtLeast(Lifecycle.State.STARTED)) return
    var observer: LifecycleObserver? = null
    try {
        suspendCancellableCoroutine<Unit> { cont ->
            observer = StartedObserver(cont)
            addObserver(observer!!)
        }
    } finally {
        observer?.let { removeObserver(it) }
    }
}
