/*
 * Checks the current statement's flags to decide whether face matching runs, then builds a
 * multipart form request and sends it off the main thread. The request body comes either from the
 * configured face-match params, each a key, value and type, or from a fixed layout that pairs the
 * captured image with refImageUri. On the first statement the reference image is also stored
 * base64-encoded in finalLogMap's images map, so that map must already exist. The launched job
 * registers its deferred through addDeferred under FACE_MATCH before awaiting it.
 */
package co.belrabex.hyperkyc.ui.viewmodels

import co.belrabex.hyperkyc.data.models.VideoStatementConfig
import co.belrabex.hyperkyc.data.models.WorkflowModule
import co.belrabex.hyperkyc.utils.extensions.logDebug
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

// Reports whether the face-match, liveness and speech-to-text checks are enabled for the current
// statement, and builds and launches the face-match API request. Used here, declared elsewhere in
// this class: addDeferred(deferred, type: RequestType) and toBase64(input: String): String
class VideoStatementVM(
    private val videoStatementConfig: VideoStatementConfig
) {

    /**
     * Null until a statement is set, and while it is null every check reports disabled through the
     * elvis fallback.
     */
    private var currentStatement: WorkflowModule.Properties.Statement? = null
    private var finalLogMap: MutableMap<String, Any> = mutableMapOf()
    private var isFirstStatement: Boolean = true
    /**
     * Read as a file path for image2 in the fixed layout, and also base64-encoded for the log on
     * the first statement.
     */
    private var refImageUri: String = ""

    companion object {}

    enum class Check() {
        LIVENESS,FACE_MATCH, SPEECH_TO_TEXT_MATCH, FACE_DETECTION
    }

    private fun isFaceMatchCheckEnabled(): Boolean{
        logDebug{"isFaceMatchCheckEnabled() called"}
        return currentStatement?.checks?.faceMatch?.enable ?: false
    }

    private fun isLivenessCheckEnabled(): Boolean{
        logDebug{"isLivenessCheckEnabled() called"}
        return currentStatement?.checks?.liveness?.enable ?: false
    }

    private fun isSpeechToTextMatchEnabled(): Boolean{
        logDebug{"isSpeechToTextMatchEnabled() called"}
        return currentStatement?.checks?.speechToTextMatching?.enable ?: false
    }

    private fun makeFaceMatchAPICall(
        imageUri: String,
    ) {
        logDebug { "makeFaceMatchAPICall() called with: imageUri = $imageUri" }

        // Returns before anything is built, so when face match is off no request is sent and no
        // log entry is written.
        if(!isFaceMatchCheckEnabled()) return

        val map = mapOf("image" to "image/jpeg")
        val builder = MultipartBody.Builder()

        if (videoStatementConfig.faceMatchParams != null) {
            val verificationParams = videoStatementConfig.faceMatchParams

            verificationParams?.map { param ->
                val (key, paramValue, type) = param
                // This is a var because an empty image value is replaced by the captured imageUri
                // below.
                var value = paramValue

                // Sets the multipart type to form data; without it OkHttp sends multipart/mixed.
                // The fixed layout below sets it as well.
                builder.setType(MultipartBody.FORM)

                if (type == "string") {
                    builder.addFormDataPart(key, value)
                } else if (type == "image") {
                    // An empty value means the captured image is sent in this part
                    if (value.isEmpty()) {
                        value = imageUri
                    } else if (isFirstStatement) {
                        (finalLogMap["images"] as MutableMap<String, String>)["REFERENCE_IMAGE"] =
                            "data:image/jpeg;base64,${toBase64(value)}"
                    }

                    // The part filename is the last path segment, so "/cache/selfie.jpg" gives
                    // "selfie.jpg", and a value without a slash is used whole.
                    val imageName = value.substringAfterLast("/")
                    // On this branch type is "image", the only key of map, so the lookup yields
                    // image/jpeg.
                    val imageBody = File(value).asRequestBody(map[type]!!.toMediaType())
                    builder.addFormDataPart(key, imageName, imageBody)
                } else {
                    TODO("unknown request param type $type")
                }
            }

        } else {
            builder.setType(MultipartBody.FORM)
            builder.addFormDataPart("type", "selfie")

            val fileName = imageUri.substringAfterLast("/")
            val file = File(imageUri)

            val imageBody = file.asRequestBody(map["image"]!!.toMediaType())

            builder.addFormDataPart("image1", fileName, imageBody)

            val refFileName = refImageUri.substringAfterLast("/")
            val refFile = File(refImageUri)
            val refFileBody = refFile.asRequestBody(map["image"]!!.toMediaType())
            builder.addFormDataPart("image2", refFileName, refFileBody)

            // Only the first statement records the reference image, so later statements leave the
            // logged entry unchanged.
            if (isFirstStatement) {
                (finalLogMap["images"] as MutableMap<String, String>)["REFERENCE_IMAGE"] =
                    "data:image/jpeg;base64,${toBase64(refImageUri)}"
            }
        }


        val requestBody = builder.build()

        // A new scope is created on each call and nothing here keeps it, so the job runs on its
        // own after this method returns.
        MainScope().launch(Dispatchers.IO) {
            val deferred = async {
                makeFaceMatchDeferred(requestBody)
            }

            // It is registered before await so that the request is tracked while it is still
            // running.
            addDeferred(deferred, RequestType.FACE_MATCH)

            deferred.await()
        }

    }

    enum class RequestType {
        LIVENESS,
        FACE_MATCH,
        SPEECH_TO_TEXT_MATCH,
        LOG_VIDEO_STATEMENT
    }

}
