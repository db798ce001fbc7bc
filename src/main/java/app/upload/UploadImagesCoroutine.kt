/*
 * Uploads a list of images in parallel and returns their URLs as one comma-separated string.
 * Credentials, the S3 client and the TransferUtility are created once and shared by every per-URI
 * async task. The tasks also share one URL list, one mutex and two progress refs.
 */
package app.upload

import android.content.Context
import android.net.Uri
import android.util.Log
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Mutex
import kotlin.jvm.internal.Ref

suspend fun uploadImagesCoroutine(
    scope: CoroutineScope,
    identityId: String?,
    context: Context,
    uris: List<Uri>,
    onComplete: (Int) -> Unit
): Result<String> {
    return try {
        val credentials = S3Uploader.fetchS3Credentials(identityId).getOrElse { error ->
            Log.e("UploadImages", "Failed to get S3 credentials", error)
            return Result.failure(error)
        }

        val s3Client = S3Uploader.createS3Client(credentials)
        val transferUtility = TransferUtility.builder()
            .context(context.applicationContext)
            .s3Client(s3Client)
            .build()
        // Each image carries an equal share of 100: four URIs give 25f each.
        val progressWeight = 100f / uris.size
        val totalProgress = Ref.FloatRef()
        val uploadProgress = Ref.FloatRef()
        val progressMutex = Mutex()
        val uploadedUrls = mutableListOf<String>()

        val deferredUploads = uris.mapIndexed { index, uri ->
            scope.async {
                // Each call gets the async block's own scope, not the outer one.
                uploadImageCoroutine(
                    this, uri, context, index, uploadedUrls, credentials, transferUtility,
                    progressMutex, totalProgress, progressWeight, uploadProgress, onComplete
                )
            }
        }

        // If any task throws, awaitAll rethrows and the catch below turns that into a failure.
        if (deferredUploads.awaitAll().any { it.isFailure }) {
            return Result.failure(Exception("Some uploads failed"))
        }

        // URLs are joined in the order they were added to the shared list.
        Result.success(uploadedUrls.joinToString(","))
    } catch (e: Exception) {
        Log.e("UploadImages", "Upload initiation failed", e)
        Result.failure(e)
    }
}
