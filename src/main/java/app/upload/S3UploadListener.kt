/*
 * Bridges the callbacks of one S3 transfer to coroutine results. Progress callbacks feed shared
 * upload progress, and the terminal state completes the deferred with the key or an error.
 * Listeners that share the mutex and progress refs have their per-file progress summed into one
 * overall figure.
 */
package app.upload

import android.util.Log
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlin.jvm.internal.Ref

class S3UploadListener(
    private val scope: CoroutineScope,
    private val key: String,
    private val uploadedKeys: MutableList<String>,
    private val deferred: CompletableDeferred<Result<String>>,
    private val mutex: Mutex,
    private val progressRef: Ref.FloatRef,
    private val progressPerUpload: Float,
    private val lastProgressRef: Ref.FloatRef,
    private val onProgress: (Int) -> Unit
) : TransferListener {
    override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
        // Scales this file's byte fraction to its share of overall progress: with a share of 25,
        // 50 of 100 bytes gives 12.5.
        val fileProgress = (bytesCurrent.toFloat() / bytesTotal) * progressPerUpload
        scope.launch { emitThrottled(mutex, progressRef, fileProgress, lastProgressRef, onProgress) }
    }

    override fun onStateChanged(id: Int, state: TransferState?) {
        if (state == TransferState.COMPLETED || state == TransferState.FAILED) {
            // Completion and failure both add the file's full share, so overall progress still
            // moves forward when a file fails.
            scope.launch { emitProgress(mutex, progressRef, progressPerUpload, lastProgressRef, onProgress) }
            if (state == TransferState.COMPLETED) {
                Log.d("UploadImages", "Upload completed for $key")

                uploadedKeys.add(key)
                // CompletableDeferred.complete ignores later calls, so whichever of onStateChanged
                // or onError runs first sets the result.
                deferred.complete(Result.success(key))
            } else {
                Log.e("UploadImages", "Upload failed for $key")
                deferred.complete(Result.failure(Exception("Upload failed for $key")))
            }
        }
    }

    override fun onError(id: Int, ex: Exception?) {
        Log.e("UploadImages", "Upload error for $key", ex)
        deferred.complete(Result.failure(ex ?: Exception("Unknown error")))
    }
}
