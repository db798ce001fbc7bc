/*
 * Uploads one image URI to S3, or passes a remote URL through without uploading it. Content URIs
 * are copied into a temporary .jpg under filesDir/media, file URIs are used in place, and every
 * other scheme is skipped. The upload starts through the TransferUtility, which gets an
 * S3UploadListener holding the shared URL list, mutex and progress refs plus a
 * CompletableDeferred. The function then suspends on that deferred until it is completed.
 */
package app.upload

import android.content.Context
import android.net.Uri
import android.util.Log
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.renvobex.juleo.models.dataModels.remote.S3CredentialsModel
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex
import java.io.File
import kotlin.jvm.internal.Ref

suspend fun uploadImageCoroutine(
    scope: CoroutineScope,
    uri: Uri,
    context: Context,
    index: Int,
    uploadedUrls: MutableList<String>,
    credentials: S3CredentialsModel,
    transferUtility: TransferUtility,
    progressMutex: Mutex,
    totalProgress: Ref.FloatRef,
    progressWeight: Float,
    uploadProgress: Ref.FloatRef,
    onComplete: (Int) -> Unit
): Result<String> {
    // A null here means nothing gets uploaded, so the function falls through to the "Skipped"
    // result.
    val imageFile: File? = when (uri.scheme) {
        "http", "https" -> {
            // Remote images are already hosted; keep their URL as is
            uploadedUrls += uri.toString()
            null
        }

        "content" -> {
            val inputStream = context.contentResolver.openInputStream(uri)
            val tempFile = File.createTempFile(
                "upload_${index}_",
                ".jpg",
                File(context.filesDir, "media").apply { if (!exists()) mkdir() }
            )
            // If openInputStream returns null, the temp file still exists but stays empty.
            inputStream?.use { input -> tempFile.outputStream().use { output -> input.copyTo(output) } }
            tempFile
        }

        "file" -> {
            val path = uri.path ?: ""
            File(path).takeIf { it.exists() }
        }

        else -> null
    }

    return if (imageFile?.exists() == true) {
        // The key is fileName, then index, then extension: fileName "photos/u1_" with index 2 and
        // a temp file gives "photos/u1_2.jpg".
        val key = "${credentials.fileName}$index.${imageFile.extension}"
        val uploadResult = CompletableDeferred<Result<String>>()
        transferUtility.upload(credentials.bucketName, key, imageFile).apply {
            setTransferListener(
                S3UploadListener(
                    scope,
                    key,
                    uploadedUrls,
                    uploadResult,
                    progressMutex,
                    totalProgress,
                    progressWeight,
                    uploadProgress,
                    onComplete
                )
            )
        }
        // Only the temp copies made for content URIs are deleted; files reached through file URIs
        // are left in place.
        uploadResult.await().also { if (uri.scheme == "content") imageFile.delete() }
    } else {
        Log.w("UploadImages", "Skipping upload for unsupported URI or non-existent file: ${uri.path}")
        Result.success("Skipped")  // Return success but skip upload
    }
}
