/*
 * Reports a tentative total, the running total plus this step, when it beats the last reported
 * value. It does not write progressRef; only emitProgress advances the total.
 */
package app.upload

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.jvm.internal.Ref

suspend fun emitThrottled(
    mutex: Mutex,
    progressRef: Ref.FloatRef,
    progress: Float,
    lastProgressRef: Ref.FloatRef,
    onComplete: (Int) -> Unit
) {
    mutex.withLock {
        val newProgress = progressRef.element + progress
        if (newProgress > lastProgressRef.element) {
            lastProgressRef.element = newProgress
            onComplete(newProgress.toInt())
        }
    }
}
