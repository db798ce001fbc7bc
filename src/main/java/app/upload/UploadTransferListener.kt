/*
 * Adapts AWS transfer callbacks to a CompletableDeferred. Completion resolves it with the object
 * key, an error resolves it with the exception, and progress is only logged. State and error
 * handling are final, so subclasses can change only progress reporting.
 */
package app.upload

import android.util.Log
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import kotlinx.coroutines.CompletableDeferred

abstract class UploadTransferListener(private val deferred: CompletableDeferred<Result<Any>>, private val key: String) : TransferListener {
    override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
        // For example, 512 of 2,048 bytes logs 25%.
        val progress = (bytesCurrent.toFloat() / bytesTotal * 100).toInt()
        Log.d("UploadVideo", "Upload progress: $progress%")
    }

    final override fun onStateChanged(id: Int, state: TransferState) {
        // Any state other than COMPLETED leaves the deferred untouched.
        if (state == TransferState.COMPLETED) {
            Log.d("UploadVideo", "Upload completed")
            deferred.complete(Result.success(key))
        }
    }

    final override fun onError(id: Int, ex: Exception) {
        Log.e("UploadVideo", "Upload error", ex)
        deferred.complete(Result.failure(ex))
    }
}
