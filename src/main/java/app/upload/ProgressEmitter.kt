/*
 * Adds one step to a shared running progress total under a mutex, and reports the whole-number
 * value only when it beats the last report.
 */
package app.upload

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.jvm.internal.Ref

suspend fun emitProgress(
    mutex: Mutex,
    progressRef: Ref.FloatRef,
    progress: Float,
    lastProgressRef: Ref.FloatRef,
    onComplete: (Int) -> Unit
) {
    mutex.withLock {
        val newProgress = progressRef.element + progress
        progressRef.element = newProgress
        // Example: total 40 plus step 25 gives 65, which is reported if the last report was below
        // 65.
        if (newProgress > lastProgressRef.element) {
            lastProgressRef.element = newProgress
            onComplete(newProgress.toInt())
        }
    }
}
