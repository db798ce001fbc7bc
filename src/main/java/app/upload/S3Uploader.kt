/*
 * Uploads a local video to S3 in three steps. It asks the server for temporary session
 * credentials, builds an S3 client from them, and hands the file to TransferUtility.
 * UploadTransferListener then completes a CompletableDeferred that the upload methods await. Both
 * upload methods turn failures into Result.failure, with credential problems arriving as
 * ApiException. Progress reaches the caller as integer percentages through a callback.
 * fetchAllQuestions only passes its own coroutine scope on to uploadImagesCoroutine.
 */
package app.upload

import android.content.Context
import android.util.Log
import com.amazonaws.auth.BasicSessionCredentials
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.regions.RegionUtils
import com.amazonaws.regions.Regions
import com.amazonaws.services.s3.AmazonS3Client
import com.renvobex.juleo.models.dataModels.remote.ApiResponse
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.models.dataModels.remote.S3CredentialsModel
import java.io.File
import app.remote.calls.UserRepository
import app.remote.calls.s3CredentialCall
import android.net.Uri
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

object S3Uploader {

    /**
     * Fetches S3 credentials from the server
     * @return Result containing S3CredentialsModel if successful, or error information
     */
    @JvmName("fetchS3Credentials")
    suspend fun fetchS3Credentials(imagePath: String?): Result<S3CredentialsModel> {
        val dataSource = UserRepository()
        // A null or empty path fails with code 404 before any network call is made.
        if (imagePath.isNullOrEmpty()) {
            return Result.failure(ApiException(404, "Url is null or empty"))
        }

        // The credential request is made for the "video" type on the IO dispatcher.
        val res = withContext(Dispatchers.IO) {
            s3CredentialCall("video", imagePath, dataSource)
        }
        return when (res) {
            is JuleoResult.Success<*> -> {
                // A null anywhere in this chain yields the 404 failure below rather than an
                // exception.
                val s3Creds = ((res.data as ApiResponse?)?.response?.apiData?.s3Credentials)
                if (s3Creds != null) {
                    Result.success(s3Creds)
                } else {
                    Result.failure(ApiException(404, "S3 credentials are missing in the response"))
                }
            }
            is JuleoResult.Error -> {
                val error = "Error fetching S3 credentials: ${res.exception?.message}"
                Log.e("getS3Creds", error)
                // The error code from the call result is passed through unchanged and may be null.
                Result.failure(ApiException(res.errorCode, error))
            }
        }
    }

    /**
     * Creates an S3 client with the provided credentials
     */
    fun createS3Client(credentials: S3CredentialsModel): AmazonS3Client {
        val awsCreds = BasicSessionCredentials(
            credentials.accessKey,
            credentials.secretKey,
            credentials.sessionToken
        )

        // Regions.fromName throws for an unknown region name. In the upload methods that exception
        // is caught and returned as a failure.
        return AmazonS3Client(awsCreds, RegionUtils.getRegion(Regions.fromName(credentials.region).getName()))
    }

    /**
     * Performs the video upload to S3
     */
    @Suppress("unused")
    @JvmName("uploadVideo")
    suspend fun uploadVideo(
        context: Context,
        videoFileName: String,
        path: String,
        callback: (Any?) -> Unit,
    ): Result<Any> {
        // Exceptions from client creation, file access or starting the transfer are all turned
        // into Result.failure by the catch below.
        return try {
            // Get S3 credentials
            val credentialsResult = fetchS3Credentials(path)
            val error = credentialsResult.exceptionOrNull()
            if (error != null) {
                Log.e("UploadVideo", "Failed to get S3 credentials", error)
                return Result.failure(error)
            }

            // This cannot throw here, because a failed result has already returned above.
            val credentials = credentialsResult.getOrThrow()
            // videoFileName is resolved relative to the app's internal files directory.
            val videoFile = File(context.filesDir, videoFileName)
            // The key joins the server's file name with the local extension: "abc" and "clip.mp4"
            // give "abc.mp4"; a file without an extension gives "abc.".
            val imageName = "${credentials.fileName}.${videoFile.extension}"
            val s3Client = createS3Client(credentials)

            // Start upload
            val transferUtility = TransferUtility.builder()
                .context(context.applicationContext)
                .s3Client(s3Client)
                .build()

            // The listener completes this deferred. Later complete calls are ignored, so the first
            // of completion or error decides the result.
            val deferred = CompletableDeferred<Result<Any>>()

            // The upload uses the server-supplied bucket and the key built above. The returned
            // observer is what the listener is attached to.
            val observer = transferUtility.upload(
                credentials.bucketName,
                imageName,
                videoFile
            )


            // Setup listeners
            observer.setTransferListener(object: UploadTransferListener(deferred, imageName) {
                override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
                    // super only logs. The caller receives the same percentage, e.g. 2,500 of
                    // 10,000 bytes gives 25.
                    super.onProgressChanged(id, bytesCurrent, bytesTotal)
                    callback((bytesCurrent.toFloat() / bytesTotal * 100).toInt())
                }
            })

            // Suspends until the listener reports COMPLETED, giving success with the key, or an
            // error, giving failure with its exception.
            deferred.await()
        } catch (e: Exception) {
            Log.e("UploadVideo", "Upload initiation failed", e)
            Result.failure(e)
        }
    }

    /**
     * This matches uploadVideo.
     */
    @Suppress("unused")
    @JvmName("uploadVideoAsync")
    suspend fun uploadVideoAsync(
        context: Context,
        videoFileName: String,
        path: String,
        callback: (Any) -> Unit,
    ): Result<Any> {
        // The steps are the same as in uploadVideo. Only the callback parameter type differs: here
        // it takes a non-null value.
        return try {
            // Get S3 credentials
            val credentialsResult = fetchS3Credentials(path)
            val error = credentialsResult.exceptionOrNull()
            if (error != null) {
                Log.e("UploadVideo", "Failed to get S3 credentials", error)
                return Result.failure(error)
            }

            val credentials = credentialsResult.getOrThrow()
            val videoFile = File(context.filesDir, videoFileName)
            val imageName = "${credentials.fileName}.${videoFile.extension}"
            val s3Client = createS3Client(credentials)

            // Start upload
            val transferUtility = TransferUtility.builder()
                .context(context.applicationContext)
                .s3Client(s3Client)
                .build()

            val deferred = CompletableDeferred<Result<Any>>()

            val observer = transferUtility.upload(
                credentials.bucketName,
                imageName,
                videoFile
            )


            // Setup listeners
            observer.setTransferListener(object: UploadTransferListener(deferred, imageName) {
                override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
                    super.onProgressChanged(id, bytesCurrent, bytesTotal)
                    callback((bytesCurrent.toFloat() / bytesTotal * 100).toInt())
                }
            })

            deferred.await()
        } catch (e: Exception) {
            Log.e("UploadVideo", "Upload initiation failed", e)
            Result.failure(e)
        }
    }

    /**
     * coroutineScope creates a child scope and returns only after every coroutine launched in it
     * finishes. A failure in any of them cancels the others and is rethrown here.
     */
    @JvmName("fetchAllQuestions")
    suspend fun fetchAllQuestions(
        context: Context,
        paths: List<Uri>,
        questionsId: String,
        callback: (Int) -> Unit,
    ) = coroutineScope {
        uploadImagesCoroutine(this, questionsId, context, paths, callback)
    }
}
