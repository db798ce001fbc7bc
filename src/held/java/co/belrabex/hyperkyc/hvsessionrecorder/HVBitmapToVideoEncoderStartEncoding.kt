/*
 * Suspending scope extension that runs the encoder's encoding step.
 */
package co.belrabex.hyperkyc.hvsessionrecorder

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.encodeSafely(encoder: HVBitmapToVideoEncoder) {
    try {
        encoder.encode()
    } catch (e: IllegalStateException) {
        // IllegalStateException is reported as low storage, not rethrown; other exceptions still
        // propagate.
        encoder.mCallback.onLowStorage()
    }
}
