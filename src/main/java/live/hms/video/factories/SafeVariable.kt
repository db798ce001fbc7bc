/*
 * Produces a value once on a dedicated handler thread and lets suspending callers wait for it:
 * initialize posts the block there, its result completes the deferred, and get suspends until
 * then.
 */
package live.hms.video.factories

import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import kotlinx.coroutines.CompletableDeferred

internal class SafeVariable<T> {
    private var deferred = CompletableDeferred<T>()
    private val safeHandlerThread by lazy {
        HandlerThread("safe-variable-thread").apply { start() }
    }
    private val safeHandler by lazy {
        Handler(safeHandlerThread.looper)
    }

    private fun runInitializeBlock(block: () -> T) {
        val startTime = System.currentTimeMillis()
        deferred.complete(block())
        Log.d("Profiling"," Time taken (:SafeVariable>webrtc>initialize): ${System.currentTimeMillis() - startTime}ms thread name ${Thread.currentThread().name}")
    }

    suspend fun get(): T {
        return deferred.await()
    }

    fun initialize(block: () -> T) {
        safeHandler.post {
            runInitializeBlock(block)
        }
    }

    fun reset() {
        // Callers already suspended in get keep waiting on the replaced deferred; only later get
        // calls see the next result.
        deferred = CompletableDeferred()
    }
}
